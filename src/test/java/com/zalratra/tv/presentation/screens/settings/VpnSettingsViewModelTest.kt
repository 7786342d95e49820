package com.zalratra.tv.presentation.screens.settings

import com.zalratra.tv.presentation.screens.StubSessionTest
import com.zalratra.tv.vpn.VpnStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVpnService

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VpnSettingsViewModelTest : StubSessionTest() {

    private fun vpnSettings() = viewModel { VpnSettingsViewModel(app.vpnManager, app.vpnRepository, app.sessionManager) }

    /** Runs [action] until it has ended with a message or the revoked dialog; returns the message, consumed. */
    private fun VpnSettingsViewModel.perform(action: VpnSettingsViewModel.() -> Unit): String? {
        action()
        pumpUntil { uiState.value.run { !busy && (message != null || showRevokedDialog) } }
        // The message is consumed so the next perform waits for a new one instead of returning at
        // once.
        return uiState.value.message.also { consumeMessage() }
    }

    private val connectedTo get() = (app.vpnManager.status.value as? VpnStatus.Connected)?.serverLabel

    @Test
    fun reconnectKeepsTheServerAndSwitchingPicksAnother() {
        logIn()
        // The user has accepted Android's VPN request (Robolectric's default is a pending request).
        ShadowVpnService.setPrepareResult(null)
        val vpn = vpnSettings()

        assertEquals("VPN reconectada", vpn.perform { reconnect() })
        assertEquals("México 1", connectedTo)

        // Each switch leaves the current server and those switched to before.
        val switches = List(3) { vpn.perform { switchServer() } to connectedTo }
        // México 1 was reached by a reconnect, not by a switch, so it is offered again once it is
        // no longer the current server.
        assertEquals(listOf("Colombia 1", "México 1", "España 1").map { "Conectado a $it" to it }, switches)

        // Reconnecting keeps the server, and the config that brought the tunnel up is kept.
        assertEquals("VPN reconectada", vpn.perform { reconnect() })
        assertEquals("España 1", connectedTo)
        // The saved config is server 3's, the one the reconnect brought up.
        assertEquals(3, app.vpnManager.loadSavedConfig()?.serverId)

        // Every server has been tried: the list starts over, still leaving the current one.
        assertEquals("Conectado a México 1", vpn.perform { switchServer() })
    }

    @Test
    fun aRevokedAccountGetsTheRevokedDialog() {
        logIn("revocado", "revocado123")
        val vpn = vpnSettings()

        // A revoked account ends with the dialog and no message, so perform returns null.
        assertNull(vpn.perform { switchServer() })
        assertTrue(vpn.uiState.value.showRevokedDialog)
        // After the refusal, nothing stays connected and no config stays saved.
        assertEquals(VpnStatus.Disconnected, app.vpnManager.status.value)
        assertNull(app.vpnManager.loadSavedConfig())

        vpn.dismissRevokedDialog()
        // A reconnect meets the same refusal and shows the dialog again.
        assertNull(vpn.perform { reconnect() })
        assertTrue(vpn.uiState.value.showRevokedDialog)
    }
}
