/*
 * Runs VpnRepository against the stub panel. It covers the per-user access flags, a WireGuard
 * config that the wireguard library can parse, a different server on reconnect, and failures
 * returned as Result exceptions. Each username is a stub account with fixed answers.
 */
package com.zalratra.tv.data.repository

import com.wireguard.config.InetEndpoint
import com.wireguard.config.InetNetwork
import com.wireguard.crypto.Key
import com.zalratra.tv.di.AppGraph
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VpnRepositoryTest {
    private val server = StubServer.start().apply { applyHostMap() }
    private val vpn = AppGraph().vpnRepository

    @After
    fun stop() = server.stop()

    @Test
    fun accessAndForcedVpnAreReadPerUser() = runBlocking {
        // getOrThrow makes any failed check fail the test.
        val access = listOf("activo", "forzado", "sinvpn").map { vpn.checkAccess(it).getOrThrow() }
        assertEquals(listOf(true, true, false), access.map { it.hasVpn })
        assertEquals(listOf(false, true, false), access.map { it.forceVpn })
    }

    @Test
    fun provisioningGivesAUsableConfigAndAnotherServerOnReconnect() = runBlocking {
        val first = vpn.provision("activo").getOrThrow()
        // What VpnManager.buildWgConfig parses.
        Key.fromBase64(first.privateKey)
        Key.fromBase64(first.serverPublicKey)
        InetNetwork.parse(first.address)
        assertEquals("127.0.0.2", InetEndpoint.parse(first.endpoint).host)
        // The keepalive comes back as 25.
        assertEquals(25, first.persistentKeepalive)

        // Excluding the first server's id gives another server, at 127.0.0.3.
        val second = vpn.provision("activo", reconnect = true, excludeServerIds = listOf(first.serverId!!)).getOrThrow()
        assertNotEquals(first.serverId, second.serverId)
        assertEquals("127.0.0.3", InetEndpoint.parse(second.endpoint).host)
        // A reconnect with no exclusions gives an id other than the second one's.
        assertNotEquals(second.serverId, vpn.provision("activo", reconnect = true).getOrThrow().serverId)
    }

    @Test
    fun refusedProvisioningNamesItsReason() = runBlocking {
        assertTrue(vpn.provision("revocado").exceptionOrNull() is VpnRevokedException)
        // Excluding ids 1, 2 and 3 ends in AllTriedException.
        assertTrue(vpn.provision("activo", excludeServerIds = listOf(1, 2, 3)).exceptionOrNull() is AllTriedException)
        // sinvpn, which has no VPN access, is refused with HTTP 403, carried as a retrofit
        // HttpException.
        assertEquals(403, (vpn.provision("sinvpn").exceptionOrNull() as HttpException).code())
    }
}
