/*
 * Wraps the WireGuard GoBackend to bring one fixed-name tunnel up and down, and publishes progress
 * as a StateFlow of VpnStatus. connect checks VPN permission, builds a WireGuard Config from the
 * app's VpnConfig and raises the tunnel. Only after that succeeds does it save the config and
 * report Connected, and a background lookup may later add the server's country. disconnect lowers
 * the same tunnel object, and the tunnel's callback turns a DOWN seen while Connected into
 * Disconnected. Callers should run prepareIntent and let the user approve first, or connect ends
 * in Failed.
 */
package com.zalratra.tv.vpn

import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.util.Log
import com.zalratra.tv.data.repository.GeolocationRepository
import com.zalratra.tv.domain.model.VpnConfig
import com.wireguard.android.backend.Backend
import com.wireguard.android.backend.GoBackend
import com.wireguard.android.backend.Tunnel
import com.wireguard.config.Config
import com.wireguard.config.InetEndpoint
import com.wireguard.config.Interface
import com.wireguard.config.Peer
import com.wireguard.crypto.Key
import com.wireguard.crypto.KeyPair
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Wrapper sobre `GoBackend` para conectar una config WireGuard.
 */
@Singleton
class VpnManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val configStore: VpnConfigStore,
    private val geoRepository: GeolocationRepository,
) {

    /**
     * SupervisorJob keeps one failed country lookup from cancelling later ones, and nothing here
     * cancels this scope.
     */
    private val lookupScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Starts as Disconnected; all writes go through this backing flow, while callers only see the
     * read-only status.
     */
    private val _status = MutableStateFlow<VpnStatus>(VpnStatus.Disconnected)
    val status: StateFlow<VpnStatus> = _status.asStateFlow()

    // Backend lazy: se crea en el primer uso.
    private val backend: Backend by lazy { GoBackend(context) }

    /**
     * This single instance is passed to every setState call, so the backend sees up and down as
     * one tunnel named TUNNEL_NAME.
     */
    private val tunnel = object : Tunnel {
        override fun getName(): String = TUNNEL_NAME
        override fun onStateChange(newState: Tunnel.State) {
            // Only a DOWN seen while Connected is mapped; a DOWN during Connecting or after Failed
            // leaves that status as it is.
            if (newState == Tunnel.State.DOWN && _status.value is VpnStatus.Connected) {
                _status.value = VpnStatus.Disconnected
            }
        }
    }

    /**
     * Intent para pedir permiso de VPN al usuario.
     * Devuelve null si el permiso ya fue concedido.
     */
    fun prepareIntent(): Intent? = VpnService.prepare(context)

    /** Lee la config guardada. */
    fun loadSavedConfig(): VpnConfig? = configStore.load()

    /** Borra la config guardada. */
    fun clearSavedConfig() = configStore.clear()

    /** Conecta usando la config dada; falla si el permiso VPN aún no fue otorgado. */
    suspend fun connect(config: VpnConfig): Result<Unit> = withContext(Dispatchers.IO) {
        // A non-null intent means the user still has to approve, so the status goes straight to
        // Failed without passing through Connecting.
        if (prepareIntent() != null) {
            Log.w(TAG, "connect: VPN permission not granted by user yet")
            _status.value = VpnStatus.Failed("VPN permission not granted by user yet")
            return@withContext Result.failure(IllegalStateException("VPN permission not granted by user yet"))
        }
        _status.value = VpnStatus.Connecting
        Log.i(TAG, "connect: levantando túnel endpoint=${config.endpoint} address=${config.address} allowedIps=${config.allowedIps} dns=${config.dns}")
        // onFailure returns from withContext when a key, address or endpoint does not parse, so
        // getOrThrow only runs on a successful build.
        val wgConfig = runCatching { buildWgConfig(config) }
            .onFailure {
                Log.e(TAG, "connect: buildWgConfig FALLÓ", it)
                _status.value = VpnStatus.Failed("Invalid VPN config: ${it.message}")
                return@withContext Result.failure(it)
            }
            .getOrThrow()
        try {
            backend.setState(tunnel, Tunnel.State.UP, wgConfig)
            Log.i(TAG, "connect: setState UP OK")
            // Saved only after the tunnel is up, so loadSavedConfig returns the last config that
            // actually connected.
            configStore.save(config)
            // Without a server name, the host part of the endpoint is used, e.g. "host:51820"
            // gives "host".
            val label = config.serverName ?: config.endpoint.substringBefore(':')
            _status.value = VpnStatus.Connected(serverLabel = label, country = null)
            // Resolve country from the server IP in the background.
            resolveCountryAsync(label, config.endpoint)
            Result.success(Unit)
        } catch (e: Exception) {
            Log.e(TAG, "connect: setState UP FALLÓ (${e.javaClass.name})", e)
            _status.value = VpnStatus.Failed(e.message ?: "Connection failed")
            Result.failure(e)
        }
    }

    /** Resolves the server's real country from its endpoint IP and updates the Connected state. */
    private fun resolveCountryAsync(serverLabel: String, endpoint: String) {
        // Text before the first colon is taken as the IP; a blank host skips the lookup entirely.
        val ip = endpoint.substringBefore(':').takeIf { it.isNotBlank() } ?: return
        lookupScope.launch {
            val country = geoRepository.getCountryNameByIp(ip) ?: return@launch
            val current = _status.value
            // The label check stops a late lookup from overwriting a newer connection, a
            // disconnect or a failure.
            if (current is VpnStatus.Connected && current.serverLabel == serverLabel) {
                _status.value = current.copy(country = country)
            }
        }
    }

    suspend fun disconnect(): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            // On failure the exception is returned and the status is left unchanged.
            backend.setState(tunnel, Tunnel.State.DOWN, null)
            _status.value = VpnStatus.Disconnected
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    private fun buildWgConfig(config: VpnConfig): Config {
        // fromBase64 throws on a malformed key, which connect catches and reports as Failed.
        val keyPair = KeyPair(Key.fromBase64(config.privateKey))
        val iface = Interface.Builder()
            .setKeyPair(keyPair)
            .parseAddresses(config.address)
            .includeApplication(context.packageName)
            .apply { config.dns.forEach { parseDnsServers(it) } }
            .build()
        val peer = Peer.Builder()
            .setPublicKey(Key.fromBase64(config.serverPublicKey))
            .setEndpoint(InetEndpoint.parse(config.endpoint))
            .parseAllowedIPs(config.allowedIps)
            .setPersistentKeepalive(config.persistentKeepalive)
            .build()
        return Config.Builder()
            .setInterface(iface)
            .addPeer(peer)
            .build()
    }

    private companion object {
        const val TAG = "VpnManager"
        /**
         * The tunnel name the backend sees; every connection reuses it.
         */
        const val TUNNEL_NAME = "lmp-vpn"
    }
}
