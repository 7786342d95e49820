/*
 * Shows the reconnect button's label, which switches to a processing message while the VPN state
 * reports busy.
 */
package com.zalratra.mobile.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember

import com.zalratra.tv.presentation.screens.settings.VpnSettingsUiState

internal class VpnReconnectLabel(private val vpnUiState: State<VpnSettingsUiState>) {
    @Composable
    fun Content(scope: RowScope) {
        // The State is read inside Content, so this label recomposes whenever the busy flag
        // changes.
        val state by vpnUiState
        Text(if (state.busy) "Procesando…" else "Reconectar", maxLines = 1)
    }
}

/**
 * The label object is remembered for each State instance, so recompositions reuse it.
 */
@Composable
internal fun RowScope.ReconnectButtonLabel(vpnUiState: State<VpnSettingsUiState>) =
    remember(vpnUiState) { VpnReconnectLabel(vpnUiState) }.Content(this)
