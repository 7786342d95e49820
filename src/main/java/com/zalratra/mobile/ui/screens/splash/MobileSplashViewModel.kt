package com.zalratra.mobile.ui.screens.splash

import android.content.Intent
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalratra.tv.data.repository.DnsRepository
import com.zalratra.tv.data.repository.StreamUrlHostMigrator
import com.zalratra.tv.data.repository.VpnRepository
import com.zalratra.tv.domain.model.AppConfig
import com.zalratra.tv.domain.model.DnsServer
import com.zalratra.tv.utils.AppConfigStore
import com.zalratra.tv.utils.SessionManager
import com.zalratra.tv.vpn.VpnManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

/**
 * Decide el destino de la APK mobile tras el splash.
 *
 *  - Se lee el AppConfig del panel (con timeout); si falla, se usa el cache previo
 *    junto con el DNS guardado en sesión.
 *  - Se prueba el DNS activo y, si no responde, la lista de DNS del config.
 *  - Si ningún DNS responde, se comprueba el VPN por RPC y, si el cliente lo tiene,
 *    se conecta con la config ya guardada o provisionando una nueva.
 *  - Si tampoco hay VPN disponible → mostrar pantalla de error.
 */
sealed interface MobileSplashState {
    data object Loading : MobileSplashState
    data object ActivatingVpn : MobileSplashState
    /** El OS necesita un consentimiento — emitimos el Intent al UI para launchearlo. */
    data class VpnPermissionRequired(val intent: Intent) : MobileSplashState
    data class GoLogin(val dnsBlocked: Boolean) : MobileSplashState
    data object GoMain : MobileSplashState
    data class Error(val message: String) : MobileSplashState
}

@HiltViewModel
class MobileSplashViewModel @Inject constructor(
    private val dnsRepository: DnsRepository,
    private val vpnRepository: VpnRepository,
    private val vpnManager: VpnManager,
    private val sessionManager: SessionManager,
    private val appConfigStore: AppConfigStore,
    private val streamUrlMigrator: StreamUrlHostMigrator,
) : ViewModel() {

    private val _state = MutableStateFlow<MobileSplashState>(MobileSplashState.Loading)
    val state: StateFlow<MobileSplashState> = _state.asStateFlow()

    /** Último AppConfig leído durante el check — lo usa [runVpnActivationFlow]. */
    private var cachedConfig: AppConfig? = null

    /** Auto-retry único tras timeout del VPN. */
    private var autoRetriedAfterTimeout: Boolean = false

    init {
        start()
    }

    fun start() {
        _state.value = MobileSplashState.Loading
        viewModelScope.launch {
            // Cortar cualquier túnel previo antes de comprobar la red.
            runCatching { vpnManager.disconnect() }

            // 1) Leer AppConfig con timeout. Si falla red, intentar fallback al cache.
            val cfg = loadConfig()
            if (cfg == null) {
                _state.value = MobileSplashState.Error("No se pudo conectar al panel")
                return@launch
            }
            cachedConfig = cfg

            // 2) Probar DNS en orden.
            val workingDns = resolveWorkingDns(cfg)
            if (workingDns != null) {
                // 2b) El DNS funciona. Si el usuario tiene VPN forzada, activarla
                // antes de mostrar el Home.
                if (sessionManager.isLoggedIn.first()) {
                    val username = sessionManager.getUsername()
                    // A blank username skips the RPC and counts as no VPN access, so the user goes
                    // on without a tunnel.
                    val access = if (username.isBlank()) null
                        else vpnRepository.checkAccess(username).getOrNull()
                    // The tunnel is raised only when the client both has VPN and has it forced; a
                    // failed RPC also falls through to normal navigation.
                    if (access != null && access.hasVpn && access.forceVpn) {
                        Log.i(TAG, "force_vpn para $username → activar VPN antes del Home")
                        activateVpnForForcedUser()
                        return@launch
                    }
                }
                proceedToNavigation()
                return@launch
            }

            handleDnsBlocked()
        }
    }

    private suspend fun handleDnsBlocked() {
        // 3) Bloqueo: solo si hay sesión activa podemos llamar al RPC con username.
        val isLoggedIn = sessionManager.isLoggedIn.first()
        val username = sessionManager.getUsername()
        // The access RPC needs a username, so without a session or with a blank name the user is
        // sent to login marked as DNS blocked.
        if (!isLoggedIn || username.isBlank()) {
            // No hay sesión ⇒ no podemos verificar VPN. Dejar al user en login.
            _state.value = MobileSplashState.GoLogin(dnsBlocked = true)
            return
        }

        val access = vpnRepository.checkAccess(username)
        // A failed RPC is reported separately from "no VPN", so the user is not told to contact
        // the provider when only the check failed.
        if (access.isFailure) {
            // Fallo del RPC: mostrar error en vez de quedarse en loading.
            _state.value = MobileSplashState.Error(
                "Tu red bloquea el servicio y no se pudo verificar el VPN",
            )
            return
        }
        if (!access.getOrThrow().hasVpn) {
            _state.value = MobileSplashState.Error(
                "Tu red bloquea el servicio. Contacta a tu proveedor para activar VPN.",
            )
            return
        }

        // 4) Verificar consent del OS. Si todavía no se dio, exponer el Intent
        //    para que el UI lo lance via ActivityResultLauncher y reanudar luego
        //    via onVpnPermissionGranted().
        val consentIntent = vpnManager.prepareIntent()
        // A non-null Intent means the OS has no VPN consent yet; the flow stops here and resumes
        // through onVpnPermissionGranted or onVpnPermissionDenied.
        if (consentIntent != null) {
            _state.value = MobileSplashState.VpnPermissionRequired(consentIntent)
            return
        }

        // 5) Ya hay consent → flujo completo de activación.
        activateVpnAndRetry()
    }

    /**
     * El cliente tiene VPN forzada y la verificación DNS inicial pasó.
     * Levantamos el túnel antes de mostrar el Home.
     */
    private suspend fun activateVpnForForcedUser() {
        val consentIntent = vpnManager.prepareIntent()
        if (consentIntent != null) {
            _state.value = MobileSplashState.VpnPermissionRequired(consentIntent)
            return
        }
        activateVpnAndRetry()
    }

    /** El UI llama esto después de que el user acepta el consent del OS. */
    fun onVpnPermissionGranted() {
        viewModelScope.launch {
            activateVpnAndRetry()
        }
    }

    /** El UI llama esto si el user rechaza el consent. */
    fun onVpnPermissionDenied() {
        _state.value = MobileSplashState.Error(
            "Para usar la app necesitamos tu autorización para activar VPN. Inténtalo de nuevo.",
        )
    }

    private suspend fun activateVpnAndRetry() {
        _state.value = MobileSplashState.ActivatingVpn

        // Watchdog global del flow VPN para no bloquear la UX indefinidamente.
        val completed = withTimeoutOrNull(VPN_FLOW_TIMEOUT_MS) {
            runVpnActivationFlow()
            true
        }
        // withTimeoutOrNull yields null only when the 50 s watchdog fires; a flow that ended early
        // in Error still returns true and is left as is.
        if (completed == null) {
            // Auto-retry single-shot tras timeout.
            Log.w(TAG, "activateVpnAndRetry: TIMEOUT")
            // On timeout the tunnel may be half up and the saved config may be the cause, so both
            // are dropped before retrying; otherwise the retry would reuse the same saved config
            // on its fast path.
            runCatching { vpnManager.disconnect() }
            vpnManager.clearSavedConfig()
            // The flag is never reset, so across the life of this ViewModel a VPN timeout triggers
            // at most one automatic restart; the second timeout ends in Error.
            if (!autoRetriedAfterTimeout) {
                autoRetriedAfterTimeout = true
                // start() runs the whole check again from Loading in a new coroutine, including
                // disconnecting the tunnel and reloading the config, rather than only repeating
                // the VPN step.
                start()
                return
            }
            _state.value = MobileSplashState.Error(
                "La conexión segura tarda más de lo esperado. Inténtalo de nuevo.",
            )
        }
    }

    private suspend fun runVpnActivationFlow() {
        val username = sessionManager.getUsername()
        // cachedConfig is set in start() before any VPN path, but a call from
        // onVpnPermissionGranted reads whatever the last check left.
        val cfg = cachedConfig ?: run {
            _state.value = MobileSplashState.Error("No se pudo activar la VPN (config faltante)")
            return
        }

        // Camino rápido: si ya hay config guardada, intentar conectar primero.
        // Si falla, desconectar, limpiar y provisionar de cero.
        val saved = vpnManager.loadSavedConfig()
        // Reaching navigation on this fast path needs both a successful connect and a reachable
        // DNS after the grace delay; any other result falls through to a fresh provision.
        if (saved != null) {
            val connectResult = vpnManager.connect(saved)
            if (connectResult.isSuccess) {
                // Gives the tunnel 2 s to finish its handshake before probing; probing at once
                // could report the DNS as still blocked.
                delay(VPN_HANDSHAKE_GRACE_MS)
                val workingDns = resolveWorkingDns(cfg)
                if (workingDns != null) {
                    proceedToNavigation()
                    return
                }
            }
            // Conexión con la guardada falló ⇒ tirar y volver a provisionar limpio.
            Log.i(TAG, "vpnFlow: cached falló → disconnect + clear + fresh provision")
            runCatching { vpnManager.disconnect() }
            vpnManager.clearSavedConfig()
        }

        // A fresh config is requested from the server each time the saved one is missing or
        // failed.
        val provisioned = vpnRepository.provision(username)
        if (provisioned.isFailure) {
            _state.value = MobileSplashState.Error("No se pudo activar la VPN. Inténtalo de nuevo.")
            return
        }
        val vpnConfig = provisioned.getOrThrow()

        val connectResult = vpnManager.connect(vpnConfig)
        if (connectResult.isFailure) {
            _state.value = MobileSplashState.Error("VPN configurada pero no conecta. Inténtalo de nuevo.")
            return
        }

        delay(VPN_HANDSHAKE_GRACE_MS)
        val workingDns = resolveWorkingDns(cfg)
        if (workingDns != null) {
            proceedToNavigation()
        } else {
            _state.value = MobileSplashState.Error(
                "Tu red bloquea el servicio incluso con VPN. Contacta a tu proveedor.",
            )
        }
    }

    /** Decide si ir a Login o Home según haya sesión activa, y navega directo. */
    private suspend fun proceedToNavigation() {
        // Read again at the end, so Home is shown only when a session exists now; otherwise login
        // without the blocked flag.
        val isLoggedIn = sessionManager.isLoggedIn.first()
        _state.value = if (isLoggedIn) MobileSplashState.GoMain else MobileSplashState.GoLogin(dnsBlocked = false)
    }

    private suspend fun loadConfig(): AppConfig? {
        // Intento fresco (con timeout). Si funciona, sobrescribir el cache.
        val fresh = withTimeoutOrNull(PANEL_TIMEOUT_MS) { dnsRepository.fetchAppConfig() }
        // fresh is null on timeout and a failed Result on a network error; both take the cache
        // path.
        if (fresh != null && fresh.isSuccess) {
            val cfg = fresh.getOrThrow()
            appConfigStore.update(cfg)
            return cfg
        }
        // Fallback: cache previo.
        val cached = appConfigStore.config.value
        val savedDns = sessionManager.getActiveDnsUrl()
        val savedDnsId = sessionManager.getActiveDnsId()
        // Without a previous config or a saved DNS URL there is nothing to fall back to, and
        // start() shows the panel error.
        if (cached != null && savedDns.isNotBlank()) {
            // Fallback keeps the cached config but replaces its DNS list with just the DNS saved
            // in session, so resolveWorkingDns can only test that one server.
            return cached.copy(
                dnsList = listOf(DnsServer(savedDnsId, "Cacheado", savedDns, 1)),
            )
        }
        return null
    }

    private suspend fun resolveWorkingDns(config: AppConfig): DnsServer? {
        val activeDnsUrl = sessionManager.getActiveDnsUrl()
        // The active DNS is tried first so a reachable saved server is kept without scanning the
        // list or rewriting stream URLs.
        if (activeDnsUrl.isNotBlank() && dnsRepository.isDnsReachable(activeDnsUrl)) {
            val activeDnsId = sessionManager.getActiveDnsId()
            dnsRepository.reportDnsUsage(activeDnsId)
            // The active DNS is rebuilt from session values, so its name is empty and its last
            // field is 0; callers here only check it for null.
            return DnsServer(activeDnsId, "", activeDnsUrl, 0)
        }

        if (config.dnsList.isEmpty()) return null

        val working = dnsRepository.findWorkingDns(config.dnsList) ?: return null
        // When the working DNS differs from the saved one, stored stream URLs are moved from the
        // old host to the new one before the new DNS is saved; a blank saved URL means there is
        // nothing to rewrite.
        if (activeDnsUrl.isNotBlank() && activeDnsUrl != working.url) {
            streamUrlMigrator.rewriteHost(activeDnsUrl, working.url)
        }
        sessionManager.saveDns(working.url, working.id)
        return working
    }

    private companion object {
        const val TAG = "MobileSplashVM"

        /** Watchdog global del flow VPN (provisionar + conectar + handshake). */
        const val VPN_FLOW_TIMEOUT_MS = 50_000L

        /**
         * Timeout para la llamada al panel (`fetchAppConfig`). Si se agota, se usa
         * el cache previo del [AppConfigStore].
         */
        const val PANEL_TIMEOUT_MS = 6_000L

        /** Espera tras conectar el VPN antes de volver a probar el DNS. */
        const val VPN_HANDSHAKE_GRACE_MS = 2_000L
    }
}
