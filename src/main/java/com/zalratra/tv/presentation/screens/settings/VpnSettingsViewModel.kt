package com.zalratra.tv.presentation.screens.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalratra.tv.data.repository.AllTriedException
import com.zalratra.tv.data.repository.VpnRepository
import com.zalratra.tv.data.repository.VpnRevokedException
import com.zalratra.tv.domain.model.VpnConfig
import com.zalratra.tv.utils.SessionManager
import com.zalratra.tv.vpn.VpnManager
import com.zalratra.tv.vpn.VpnStatus
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class VpnSettingsViewModel @Inject constructor(
    private val vpnManager: VpnManager,
    private val vpnRepository: VpnRepository,
    private val sessionManager: SessionManager
) : ViewModel() {

    val status: StateFlow<VpnStatus> = vpnManager.status

    private val _uiState = MutableStateFlow(VpnSettingsUiState())
    val uiState: StateFlow<VpnSettingsUiState> = _uiState.asStateFlow()

    /** IDs de servidor a los que ya se conectó con "Cambiar de servidor". Solo en memoria. */
    private val triedServerIds = mutableSetOf<Int>()

    /**
     * "Reconectar": re-provisiona sin forzar otro servidor y conecta. Si falla
     * muestra un aviso; siempre libera el estado ocupado.
     */
    fun reconnect() {
        runProvisionAndConnect(forceRepick = false, successMessage = "VPN reconectada")
    }

    /**
     * "Cambiar de servidor": fuerza otro servidor excluyendo los ya probados; si se
     * agotan, limpia la lista y reintenta una vez. Al conectar agrega su id a los probados.
     */
    fun switchServer() {
        runProvisionAndConnect(forceRepick = true, successMessage = "")
    }

    private fun runProvisionAndConnect(forceRepick: Boolean, successMessage: String) {
        // A second tap while a run is active is ignored; busy is set inside the coroutine, so the
        // check only holds once that launch has started.
        if (_uiState.value.busy) return
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(busy = true)
            try {
                val username = sessionManager.getUsername()
                // A blank username stops before disconnect, so the current tunnel stays untouched.
                if (username.isBlank()) {
                    _uiState.value = _uiState.value.copy(
                        message = "Sesión inválida — vuelve a iniciar sesión"
                    )
                    return@launch
                }

                // Corta el túnel viejo antes de re-provisionar.
                vpnManager.disconnect()

                // Invalida la config guardada antes de re-provisionar: si el
                // provisionado falla no queda una config anterior reconectable.
                vpnManager.clearSavedConfig()

                //  • éxito → conectar + marcar servidor probado (solo al cambiar de servidor)
                //  • VpnRevokedException → diálogo de revocación
                //  • AllTriedException al cambiar de servidor → limpiar probados + reintentar una vez
                //  • cualquier otro fallo → mensaje genérico
                var provisioned = vpnRepository.provision(username, forceRepick, if (forceRepick) triedServerIds.toList() else emptyList())
                provisioned.exceptionOrNull()?.let { error ->
                    when {
                        // Revocation is checked before the forceRepick branch, so it shows the
                        // dialog on both paths instead of a message.
                        error is VpnRevokedException -> {
                            _uiState.value = _uiState.value.copy(showRevokedDialog = true)
                            return@launch
                        }
                        // Sin cambio de servidor no hay reintento: el fallo es definitivo.
                        !forceRepick -> {
                            _uiState.value = _uiState.value.copy(
                                message = "No se pudo conectar a la VPN, contacta a tu proveedor."
                            )
                            return@launch
                        }
                        error is AllTriedException -> {
                            triedServerIds.clear()
                            // After clearing the tried list, the retry passes no exclusion list,
                            // and this second result is checked by the block below without another
                            // retry.
                            provisioned = vpnRepository.provision(username, reconnect = true)
                        }
                        else -> {
                            _uiState.value = _uiState.value.copy(
                                message = "No se pudo conectar a la VPN, contacta a tu proveedor."
                            )
                            return@launch
                        }
                    }
                }

                // Handles the failure left after the retry; on the non-switch path a failure has
                // already returned above.
                provisioned.exceptionOrNull()?.let { error ->
                    val message = when (error) {
                        is VpnRevokedException -> { _uiState.value = _uiState.value.copy(showRevokedDialog = true); return@launch }
                        is AllTriedException -> "No se pudo provisionar la VPN. Inténtalo de nuevo."
                        else -> "No se pudo provisionar la VPN. Inténtalo de nuevo."
                    }
                    _uiState.value = _uiState.value.copy(message = message)
                    return@launch
                }

                val config: VpnConfig = provisioned.getOrThrow()
                // A failed connect leaves the saved config cleared and no tunnel up.
                val connectResult = vpnManager.connect(config)
                if (connectResult.isFailure) {
                    _uiState.value = _uiState.value.copy(
                        message = "VPN no conecta. Inténtalo de nuevo."
                    )
                    return@launch
                }

                // Only servers actually reached by switching are recorded; a null serverId is
                // never added, so that server can be picked again.
                if (forceRepick) config.serverId?.let { triedServerIds.add(it) }

                // Switching names the server, with a generic label when serverName is null, so the
                // empty successMessage passed by switchServer is never shown.
                val message = if (forceRepick) "Conectado a ${config.serverName ?: "servidor VPN"}" else successMessage
                _uiState.value = _uiState.value.copy(message = message)
            } finally {
                // Runs on every exit path, including the early returns, so busy is always cleared.
                _uiState.value = _uiState.value.copy(busy = false)
            }
        }
    }

    /**
     * Call after showing the message so it is not shown again.
     */
    fun consumeMessage() {
        _uiState.value = _uiState.value.copy(message = null)
    }

    fun dismissRevokedDialog() {
        _uiState.value = _uiState.value.copy(showRevokedDialog = false)
    }
}
