package com.zalratra.tv.data.repository

import android.util.Log
import com.zalratra.tv.data.mapper.toDomain
import com.zalratra.tv.data.network.api.PanelApi
import com.zalratra.tv.data.network.models.DnsReportRequest
import com.zalratra.tv.domain.model.AppConfig
import com.zalratra.tv.domain.model.DnsServer
import com.zalratra.tv.utils.DeviceTypeHolder
import com.zalratra.tv.utils.SessionManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * Provides two key capabilities:
 * 1. [fetchAppConfig] — loads the app configuration from the panel.
 * 2. [findWorkingDns] — tries each DNS server in priority order and returns
 *    the first one that is reachable from the device.
 */
@Singleton
class DnsRepository @Inject constructor(
    private val panelApi: PanelApi,
    private val sessionManager: SessionManager,
    private val deviceTypeHolder: DeviceTypeHolder
) {
    companion object {
        private const val TAG = "DnsRepository"
        /** Máximo tiempo para reportar un DNS al panel. */
        private const val REPORT_DNS_TIMEOUT_MS = 3_000L
    }

    suspend fun fetchAppConfig(): Result<AppConfig> = runCatching {
        panelApi.getAppConfig().toDomain()
    }

    /**
     * Tries a TCP connect (not an HTTP request) to the host of [dnsUrl].
     *
     * Parses the exact port from [dnsUrl] (supports custom ports).
     * Defaults: 443 for https, 80 otherwise.
     *
     * Resolves the hostname manually, connecting to an IPv4 address when one
     * is available.
     */
    suspend fun isDnsReachable(dnsUrl: String): Boolean = try {
        // The outer 5 s cap also covers name resolution, which the 4 s connect timeout does not
        // bound; a slow lookup therefore still fails within 5 s.
        withTimeout(5_000L) {
            withContext(Dispatchers.IO) {
                val uri = java.net.URI(dnsUrl)
                val host = uri.host
                val port = when {
                    uri.port != -1      -> uri.port
                    uri.scheme == "https" -> 443
                    else                -> 80
                }
                // Resolve preferring IPv4.
                val addr = java.net.InetAddress.getAllByName(host)
                    .firstOrNull { it is java.net.Inet4Address }
                    ?: java.net.InetAddress.getByName(host)
                // A completed connect is the whole test: no bytes are sent, and the socket is
                // closed on leaving the block.
                java.net.Socket().use { socket ->
                    socket.connect(java.net.InetSocketAddress(addr, port), 4_000)
                    Log.i(TAG, "isDnsReachable OK: $dnsUrl (ip=${addr.hostAddress} port=$port)")
                    true
                }
            }
        }
    } catch (error: Exception) {
        // Any failure (unparsable URL, null host, unknown host, refused connect, timeout) ends up
        // here and counts as unreachable. Cancelling the caller is passed on instead.
        currentCoroutineContext().ensureActive()
        Log.w(TAG, "isDnsReachable FALLO: $dnsUrl (${error.javaClass.simpleName}: ${error.message})")
        false
    }

    /**
     * Iterates [servers] in [DnsServer.priority] order, fires a fire-and-forget
     * report via [PanelApi.reportDns] for every server checked (success or
     * failure), and returns the first reachable server, or null if none are
     * reachable.
     *
     * NOTE: The report coroutine runs in [kotlinx.coroutines.GlobalScope]
     * independently of this call stack, so it is not cancelled together with
     * the caller's scan job.
     */
    suspend fun findWorkingDns(servers: List<DnsServer>): DnsServer? {
        // The device id and username are read once, before the loop, so every report in one scan
        // carries the same values.
        val deviceId = sessionManager.getDeviceId()
        val username = sessionManager.getUsername().takeIf { it.isNotBlank() }
        // sortedBy is stable, so servers with equal priority keep their input order. An empty list
        // skips the loop and returns null.
        val byPriority = servers.sortedBy { it.priority }
        for (dns in byPriority) {
            // The probe is awaited before the report is launched, so the report always carries the
            // real result; scanning stays sequential, so the worst case is about 5 s per
            // unreachable server.
            val isUp = isDnsReachable(dns.url)
            // Fire-and-forget in GlobalScope (independent of the findWorkingDns
            // coroutine). Each report is capped at REPORT_DNS_TIMEOUT_MS.
            GlobalScope.launch {
                // runCatching swallows network errors and the report timeout, so a failed report
                // never reaches the scan or crashes the app.
                runCatching {
                    withTimeout(REPORT_DNS_TIMEOUT_MS) {
                        panelApi.reportDns(
                            DnsReportRequest(
                                dnsId        = dns.id,
                                deviceId     = deviceId,
                                worked        = isUp,
                                error = if (isUp) null else "ISP_BLOCKED",
                                username     = username,
                                deviceType   = deviceTypeHolder.type
                            )
                        )
                    }
                }
            }
            // Returning here stops the scan at the first reachable server, so servers after it are
            // neither probed nor reported; each server before it got its own failure report.
            if (isUp) return dns
        }
        return null
    }

    /**
     * Reports that the given DNS [dnsId] is actively in use (works=true).
     * Nothing is sent when no username is stored.
     */
    fun reportDnsUsage(dnsId: Int) {
        // Ids of zero or below are ignored and nothing is sent for them.
        if (dnsId <= 0) return
        GlobalScope.launch {
            runCatching {
                // Leaving runCatching here skips the report when no username is stored; this check
                // runs inside the coroutine, so the caller cannot see it.
                val username = sessionManager.getUsername().takeIf { it.isNotBlank() }
                    ?: return@runCatching
                val deviceId = sessionManager.getDeviceId()
                withTimeout(REPORT_DNS_TIMEOUT_MS) {
                    panelApi.reportDns(
                        DnsReportRequest(
                            dnsId        = dnsId,
                            deviceId     = deviceId,
                            worked        = true,
                            error = null,
                            username     = username,
                            deviceType   = deviceTypeHolder.type
                        )
                    )
                }
            }
        }
    }

    /**
     * Fire-and-forget: notifies the panel that [dnsId] is not reachable from
     * this ISP.
     */
    fun reportDnsBlocked(dnsId: Int, username: String) {
        // Unlike reportDnsUsage, the username comes from the caller, so a blank one is rejected
        // here before any coroutine is launched.
        if (dnsId <= 0 || username.isBlank()) return
        GlobalScope.launch {
            runCatching {
                val deviceId = sessionManager.getDeviceId()
                withTimeout(REPORT_DNS_TIMEOUT_MS) {
                    panelApi.reportDns(
                        DnsReportRequest(
                            dnsId        = dnsId,
                            deviceId     = deviceId,
                            worked        = false,
                            error = "ISP_BLOCKED",
                            username     = username,
                            deviceType   = deviceTypeHolder.type
                        )
                    )
                }
            }
        }
    }
}
