/*
 * Immutable VPN settings screen state: busy flag, pending message, revocation dialog visibility.
 */
package com.zalratra.tv.presentation.screens.settings

data class VpnSettingsUiState(
    val busy: Boolean = false,
    val message: String? = null,
    val showRevokedDialog: Boolean = false
)
