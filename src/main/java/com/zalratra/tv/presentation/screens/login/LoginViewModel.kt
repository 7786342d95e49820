package com.zalratra.tv.presentation.screens.login

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalratra.tv.data.repository.DnsRepository
import com.zalratra.tv.data.repository.VpnRepository
import com.zalratra.tv.domain.usecase.LoginUseCase
import com.zalratra.tv.utils.AppConfigStore
import com.zalratra.tv.utils.SessionManager
import com.zalratra.tv.vpn.VpnManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Orchestrates the login flow across four concerns:
 *
 * 1. **Authentication** — delegates to [loginUseCase].
 * 2. **VPN detection** — when login fails and DNS blocking is suspected,
 *    queries [vpnRepository] to check if the user has active VPN/proxy
 *    service.
 * 3. **VPN activation** — if the user has VPN, requests system permission and
 *    calls [vpnManager.connect] with saved or freshly-provisioned config.
 * 4. **Re-login** — after VPN connects, retries login through the tunnel.
 *
 * The ViewModel does not launch the permission dialog itself. It emits
 * [LoginUiState.VpnPermissionRequired] with the permission intent and the
 * Activity launches the dialog.
 */
@HiltViewModel
class LoginViewModel @Inject constructor(
    private val loginUseCase: LoginUseCase,
    private val vpnRepository: VpnRepository,
    private val vpnManager: VpnManager,
    private val dnsRepository: DnsRepository,
    private val sessionManager: SessionManager,
    appConfigStore: AppConfigStore,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Read once at construction; when true, login never tries the direct path and starts in the
     * VPN flow.
     */
    private val dnsBlocked: Boolean = savedStateHandle.get<Boolean>("dnsBlocked") ?: false

    private val _uiState = MutableStateFlow<LoginUiState>(LoginUiState.Idle)
    val uiState: StateFlow<LoginUiState> = _uiState.asStateFlow()

    /** Branding exposed to the login screen. */
    val brandName: StateFlow<String> =
        appConfigStore.config
            .map { it?.appName.orEmpty().ifBlank { "" } }
            .stateIn(viewModelScope, SharingStarted.Eagerly, "")

    /**
     * The wordmark logo is preferred; a blank value counts as absent and falls back to logoUrl,
     * then null.
     */
    val brandLogoUrl: StateFlow<String?> =
        appConfigStore.config
            .map { it?.logoWordmarkUrl?.ifBlank { null } ?: it?.logoUrl?.ifBlank { null } }
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /** Credentials held while the VPN permission dialog is shown. */
    private var pendingCredentials: Pair<String, String>? = null

    // ---- Public actions ----

    fun login(username: String, password: String) {
        // Blank input is rejected before any network call or coroutine is started.
        if (username.isBlank() || password.isBlank()) {
            _uiState.value = LoginUiState.Error("Usuario y contraseña son requeridos")
            return
        }
        viewModelScope.launch {
            if (dnsBlocked) {
                // DNS block detected -> skip direct login, go straight to VPN flow
                attemptLoginWithVpn(username, password)
            } else {
                // Normal flow: direct auth first, VPN only if DNS blocks
                attemptLoginDirect(username, password)
            }
        }
    }

    fun clearError() {
        // Only an Error is reset, so Loading, ActivatingVpn or Success are not overwritten by a
        // dismiss.
        if (_uiState.value is LoginUiState.Error) {
            _uiState.value = LoginUiState.Idle
        }
    }

    /** Called by Activity after [VpnPermissionRequired] dialog returns OK. */
    fun onVpnPermissionGranted() {
        // A null here means no VPN flow is waiting, for example a second result callback after the
        // first already consumed the credentials.
        val creds = pendingCredentials
        if (creds == null) {
            _uiState.value = LoginUiState.Error("Error interno — inténtalo de nuevo.")
            return
        }
        pendingCredentials = null
        viewModelScope.launch {
            proceedWithVpn(creds.first, creds.second)
        }
    }

    /** Called when user denies VPN permission dialog. */
    fun onVpnPermissionDenied() {
        pendingCredentials = null
        _uiState.value = LoginUiState.Error(
            "Sin tu permiso para activar VPN no podemos conectar. Inténtalo de nuevo.",
        )
    }

    // ---- Login flows ----

    private suspend fun attemptLoginDirect(username: String, password: String) {
        _uiState.value = LoginUiState.Loading

        val result = loginUseCase(username, password)

        if (result is LoginUseCase.Result.Error) {
            if (result.looksBlocked) {
                // DNS likely blocks this server — report and try VPN
                val currentDnsId = sessionManager.getActiveDnsId()
                // The block is reported before falling back to the VPN, so the report is sent even
                // if the VPN flow later fails.
                dnsRepository.reportDnsBlocked(currentDnsId, username)
                attemptLoginWithVpn(username, password)
            } else {
                // Not a block — VPN won't help
                _uiState.value = LoginUiState.Error(result.message)
            }
            return
        }

        // Direct login succeeded — report DNS usage and check if VPN is required for playback
        reportDnsAfterLogin()
        val access = vpnRepository.checkAccess(username).getOrNull()
        // The VPN is enforced only when the user has VPN and forceVpn is set; a failed access
        // check yields null and is treated as no enforcement, so a working direct login still
        // succeeds.
        if (access?.hasVpn == true && access.forceVpn) {
            // VPN is enforced — activate tunnel before letting user near the Player
            attemptLoginWithVpn(username, password)
        } else {
            _uiState.value = LoginUiState.Success
        }
    }

    /** Reports current DNS to backend. */
    private suspend fun reportDnsAfterLogin() {
        val dnsId = sessionManager.getActiveDnsId()
        dnsRepository.reportDnsUsage(dnsId)
    }

    private suspend fun attemptLoginWithVpn(username: String, password: String) {
        _uiState.value = LoginUiState.Loading

        val access = vpnRepository.checkAccess(username)
        // A failed access check and a user without VPN give different messages, because only the
        // second is a known lack of service.
        if (access.isFailure) {
            _uiState.value = LoginUiState.Error(
                "Tu red bloquea el servicio y no pudimos verificar tu acceso VPN. Contacta a tu proveedor.",
            )
            return
        }

        val hasVpn = access.getOrThrow().hasVpn
        if (!hasVpn) {
            _uiState.value = LoginUiState.Error(
                "Tu red bloquea el servicio y no tienes VPN activa. Contacta a tu proveedor.",
            )
            return
        }

        // A null intent means VPN permission is already granted, so the flow continues without a
        // dialog.
        val intent = vpnManager.prepareIntent()
        if (intent != null) {
            // Kept only until the permission dialog returns; onVpnPermissionGranted or
            // onVpnPermissionDenied clears it, so the password is not held longer than the dialog.
            pendingCredentials = username to password
            _uiState.value = LoginUiState.VpnPermissionRequired(intent)
            return
        }

        proceedWithVpn(username, password)
    }

    /**
     * Tries the saved VPN config first. If there is none or it fails,
     * provisions a new config from the backend.
     * After connect, retries login through tunnel.
     */
    private suspend fun proceedWithVpn(username: String, password: String) {
        _uiState.value = LoginUiState.ActivatingVpn

        val saved = vpnManager.loadSavedConfig()
        if (saved != null) {
            val connectResult = vpnManager.connect(saved)
            if (connectResult.isSuccess) {
                delay(VPN_HANDSHAKE_GRACE_MS)
                // On success the function returns here; on a failed connect or a failed tunnel
                // login it falls through, so a saved config that stops working is dropped and
                // replaced by a freshly provisioned one.
                if (tryLoginThroughTunnel(username, password)) return
            }
            // Saved config failed — clear it.
            // Falls through to fresh provision below.
            vpnManager.disconnect()
            vpnManager.clearSavedConfig()
        }

        // No saved config or it failed — provision fresh
        val provisionResult = vpnRepository.provision(username)
        if (provisionResult.isFailure) {
            _uiState.value = LoginUiState.Error("No se pudo activar la VPN. Inténtalo de nuevo.")
            return
        }

        val config = provisionResult.getOrThrow()
        val connectResult = vpnManager.connect(config)
        // The return inside onFailure leaves proceedWithVpn itself, because the lambda is inline,
        // so no grace delay or login retry follows a failed connect.
        connectResult.onFailure {
            _uiState.value = LoginUiState.Error("VPN configurada pero no conecta. Inténtalo de nuevo.")
            return
        }

        delay(VPN_HANDSHAKE_GRACE_MS)
        // The Boolean result is ignored here because there is no further fallback;
        // tryLoginThroughTunnel has already set Error or Success.
        tryLoginThroughTunnel(username, password)
    }

    private suspend fun tryLoginThroughTunnel(username: String, password: String): Boolean {
        _uiState.value = LoginUiState.Loading
        val result = loginUseCase(username, password)
        return if (result is LoginUseCase.Result.Error) {
            _uiState.value = LoginUiState.Error(result.message)
            false
        } else {
            // DNS usage is reported only after a successful login, on both the direct and tunnel
            // paths.
            reportDnsAfterLogin()
            _uiState.value = LoginUiState.Success
            true
        }
    }

    private companion object {
        /**
         * Extra time after VPN tunnel comes up before retrying login.
         */
        const val VPN_HANDSHAKE_GRACE_MS = 2_000L
    }
}
