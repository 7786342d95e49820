/*
 * Shows the change-VPN button's label, which is replaced by a processing message while the VPN
 * state is busy.
 */
package com.zalratra.mobile.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember

import com.zalratra.tv.presentation.screens.settings.VpnSettingsUiState

internal class VpnSwitchLabel(private val vpnUiState: State<VpnSettingsUiState>) {
    @Composable
    fun Content(scope: RowScope) {
        // The State is read here, so a change to the busy flag recomposes this text.
        val state by vpnUiState
        Text(if (state.busy) "Procesando…" else "Cambiar de VPN", maxLines = 1)
    }
}

/**
 * The label object is remembered for each State instance, and the receiving RowScope is passed
 * through to Content.
 */
@Composable
internal fun RowScope.SwitchServerButtonLabel(vpnUiState: State<VpnSettingsUiState>) =
    remember(vpnUiState) { VpnSwitchLabel(vpnUiState) }.Content(this)
