package com.zalratra.tv.presentation.screens.login

import android.content.Intent

/**
 * Sealed, so a when over the login state must handle all six cases.
 */
sealed interface LoginUiState {
    data object Idle : LoginUiState
    data object Loading : LoginUiState
    data object ActivatingVpn : LoginUiState
    /** The system asks the user's consent for the VPN; the screen launches [intent]. */
    data class VpnPermissionRequired(val intent: Intent) : LoginUiState
    data object Success : LoginUiState
    data class Error(val message: String) : LoginUiState
}
