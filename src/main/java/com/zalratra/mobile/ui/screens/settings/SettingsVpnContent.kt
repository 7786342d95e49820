/*
 * Renders the VPN section of the settings screen from a VPN status and a view-model UI state. A
 * status row maps each VpnStatus case to a Spanish label and color. Connected and failed states
 * add detail rows, and two buttons call reconnect or switchServer on the view model. Both buttons
 * stay disabled while the UI state reports busy. VpnContent wraps already-collected values in
 * State, so both kinds of caller share one layout.
 */
package com.zalratra.mobile.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zalratra.tv.presentation.screens.settings.VpnSettingsUiState
import com.zalratra.tv.presentation.screens.settings.VpnSettingsViewModel
import com.zalratra.tv.vpn.VpnStatus

/**
 * Reading the value of each State during composition means a change in either one recomposes this
 * section.
 */
@Composable
fun SettingsVpnContent(
    vpnStatus: androidx.compose.runtime.State<VpnStatus>,
    vpnVm: VpnSettingsViewModel,
    vpnUiState: androidx.compose.runtime.State<VpnSettingsUiState>,
) {
    val status = vpnStatus.value
    // The when has no else branch, so adding a VpnStatus case will not compile until it gets a
    // label and color here.
    val (label, labelColor) = when (status) {
        is VpnStatus.Connected -> "Activa" to VpnOk
        is VpnStatus.Connecting -> "Conectando…" to MaterialTheme.colorScheme.secondary
        is VpnStatus.Disconnected -> "Inactiva" to MaterialTheme.colorScheme.onSurfaceVariant
        is VpnStatus.Failed -> "Falló" to Danger
    }
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 13.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            "Estado",
            Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
        )
        Text(
            label,
            color = labelColor,
            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold),
        )
    }
    // Reads the status again and binds it to s, so each branch can reach the fields of its own
    // case; Connecting and Disconnected add no rows.
    when (val s = vpnStatus.value) {
        is VpnStatus.Connected -> {
            Divider()
            InfoRow("Servidor", s.serverLabel)
            Divider()
            // A null country shows the placeholder until a value arrives.
            InfoRow("País", s.country ?: "Detectando…")
        }
        is VpnStatus.Failed -> {
            Divider()
            InfoRow("Detalle", s.reason)
        }
        else -> {}
    }
    // This divider always separates the buttons from the last row, whichever rows were shown
    // above.
    Divider()
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Neither button can be pressed while busy is true.
        Button(
            onClick = { vpnVm.reconnect() },
            enabled = !vpnUiState.value.busy,
            modifier = Modifier.weight(1f),
        ) {
            // The label gets the State itself, so it can read busy.
            ReconnectButtonLabel(vpnUiState)
        }
        Button(
            onClick = { vpnVm.switchServer() },
            enabled = !vpnUiState.value.busy,
            modifier = Modifier.weight(1f),
            colors = ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.surfaceVariant,
                contentColor = MaterialTheme.colorScheme.onSurface,
            ),
        ) {
            SwitchServerButtonLabel(vpnUiState)
        }
    }
}

/** The VPN section for values already collected by the screen. */
@Composable
internal fun VpnContent(status: VpnStatus, vm: VpnSettingsViewModel, state: VpnSettingsUiState) =
    SettingsVpnContent(rememberUpdatedState(status), vm, rememberUpdatedState(state))
