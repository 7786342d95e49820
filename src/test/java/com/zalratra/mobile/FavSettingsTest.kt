/*
 * Covers favourites, the Ajustes actions (content refresh, PIN change, channel unblocking,
 * clearing "Continuar viendo", logout) and the VPN fallback when the content servers are blocked.
 * The tests check the screens and also read and write the app's database through withDatabase. The
 * VPN tests hook ShadowGoBackend.onStateChange so that the stub's Xtream port opens only while the
 * tunnel is UP. acceptVpnConsent then plays the system's consent dialog. The hook is set through
 * the class, so @After resets it to keep it from reaching the next test.
 */
package com.zalratra.mobile

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.test.core.app.ActivityScenario
import com.wireguard.android.backend.Tunnel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVpnService
import stubs.ShadowGoBackend

/** A phone-sized screen: the PIN pad doesn't fit Robolectric's default one. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp")
class FavSettingsTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val stub = startStub()

    private fun launch() = launchApp()

    @After fun stop() {
        closeApps()
        ShadowGoBackend.onStateChange = null
        stub.stop()
    }

    /**
     * Adding hasClickAction makes only the tappable node match when the same words also appear as
     * plain text.
     */
    private fun click(matcher: SemanticsMatcher) = compose.onNode(matcher and hasClickAction()).performClick()
    /**
     * Ajustes rows can lie below the fold, so each one is scrolled into view before the tap.
     */
    private fun scrollClick(text: String) = compose.onNode(hasText(text) and hasClickAction()).performScrollTo().performClick()
    /**
     * Matches whole texts only, unlike waitForText's substring match. For example, "Colombia" is
     * not satisfied by "Conectado a Colombia 1".
     */
    private fun ComposeTestRule.waitForExact(text: String) = pumpUntil { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
    /**
     * Taps the pad key for each digit in turn.
     */
    private fun enterPin(pin: String) = pin.forEach { compose.onNodeWithText(it.toString()).performClick() }

    /** Accepts the system's VPN consent dialog that the app started; from then on consent is given. */
    private fun acceptVpnConsent(scenario: ActivityScenario<MainActivity>) {
        // This polls until the app has started the consent activity for a result, then keeps its
        // intent to answer it.
        var request: Intent? = null
        compose.pumpUntil { scenario.onActivity { request = shadowOf(it).peekNextStartedActivityForResult()?.intent }; request != null }
        // After this, VpnService.prepare returns null, which is how Android reports that consent
        // is already given.
        ShadowVpnService.setPrepareResult(null)
        // Answers the app's pending request with RESULT_OK, as if the user had accepted the
        // dialog.
        scenario.onActivity { shadowOf(it).receiveResult(request, Activity.RESULT_OK, null) }
    }

    @Test
    fun favouritesAreRemovedFromTheirTabs() {
        launch()
        compose.loginAndSync()
        // Marks a movie and a channel as favourites straight in the database, after the sync has
        // written their rows.
        withDatabase { movieDao().updateFavorite(201, true); channelDao().updateFavorite(101, true) }
        click(hasText("Fav"))
        compose.waitForText("Operación Cóndor 2026")
        compose.onNodeWithContentDescription("Quitar de favoritos").performClick()
        compose.waitForText("Aún no agregaste películas a favoritos.")
        click(hasText("Canales"))
        compose.waitForText("Deportes Uno HD")
        compose.onNodeWithContentDescription("Quitar de favoritos").performClick()
        compose.waitForText("Aún no agregaste canales a favoritos.")
        // Removing a favourite from its tab clears the flag in the database, not only on screen.
        assertFalse(withDatabase { movieDao().getMovieById(201)!!.isFavorite || channelDao().getChannelById(101)!!.isFavorite })
    }

    @Test
    fun aFavouriteChannelStaysAfterActualizarContenido() {
        launch()
        compose.loginAndSync()
        // A stale stream host marks the old rows: the sync is done once channel 102 is written anew.
        withDatabase { channelDao().updateFavorite(101, true); channelDao().rewriteStreamUrlHost(stub.xtreamUrl, "http://stale") }
        click(hasText("Ajustes"))
        // "Actualizar contenido" asks for confirmation before it syncs.
        scrollClick("Actualizar contenido")
        click(hasText("Aceptar"))
        // The refresh is a full sync, hence the 60 s limit. The database is read on every poll.
        compose.pumpUntil(60_000) { withDatabase { channelDao().getChannelById(102)?.streamUrl.orEmpty().startsWith(stub.xtreamUrl) } }
        click(hasText("Fav"))
        click(hasText("Canales"))
        compose.waitForText("Deportes Uno HD")
    }

    @Test
    fun changedPinRefusesTheOldOneAndUnblocksAChannel() {
        // The block is written to the DataStore before launch so that Ajustes shows the channel as
        // blocked.
        blockChannels(101)
        launch()
        compose.loginAndSync()
        click(hasText("Ajustes"))
        compose.waitForText("Deportes Uno HD")
        scrollClick("Cambiar PIN")
        // Changing the PIN asks for the current one (0000 here), then the new one twice.
        enterPin("0000")
        compose.waitForText("Nuevo PIN")
        enterPin("1234")
        compose.waitForText("Confirmá tu nuevo PIN")
        enterPin("1234")
        compose.waitForText("PIN actualizado")
        scrollClick("Cambiar PIN")
        // The old PIN no longer opens the change dialog.
        enterPin("0000")
        compose.waitForText("PIN incorrecto")
        compose.onNodeWithText("Cancelar").performClick()
        // Unblocking a channel asks for the PIN, and only the new one is accepted.
        scrollClick("Quitar")
        enterPin("1234")
        compose.waitForText("Aún no bloqueaste canales")
    }

    @Test
    fun clearingContinueWatchingKeepsProgressAndLogoutEmptiesTheDatabase() {
        launch()
        compose.loginAndSync()
        val now = System.currentTimeMillis()
        // Gives movie 201 a 60,000 ms position and series 301 a last-watched time, so both count
        // as being watched.
        withDatabase { movieDao().updateWatchProgress(201, 60_000, now); serieDao().updateLastWatched(301, now, "T1 E1") }
        click(hasText("Ajustes"))
        scrollClick("Vaciar \"Continuar viendo\"")
        click(hasText("Vaciar"))
        compose.waitForText("Continuar viendo vaciado")
        // Clearing removes lastWatched from both rows but keeps the movie's saved position.
        withDatabase {
            val movie = movieDao().getMovieById(201)!!
            assertNull(movie.lastWatched)
            assertEquals(60_000L, movie.watchPosition)
            assertNull(serieDao().getSerieById(301)!!.lastWatched)
        }
        scrollClick("Cerrar sesión")
        // The Ajustes row and the dialog's button share this text. The dialog ancestor picks the
        // button.
        click(hasText("Cerrar sesión") and hasAnyAncestor(isDialog()))
        compose.waitForText("Iniciar sesión")
        // Logging out leaves no channels, movies or series in the database.
        assertTrue(withDatabase { channelDao().getCount() == 0 && movieDao().getCount() == 0 && serieDao().getAllSeriesSnapshot().isEmpty() })
    }

    /** Every server blocked; the tunnel gets through: the stub opens the Xtream port while it is UP. */
    @Test
    fun blockedServersWithVpnRaiseTheTunnelAndSettingsReconnectOrSwitchIt() {
        // The first run logs in and syncs while the servers are still reachable, and the session
        // stays after the close.
        launchApp().also { compose.loginAndSync() }.close()
        // From here on, the stub refuses Xtream requests until the tunnel reports UP.
        stub.xtreamReachable = false
        ShadowGoBackend.onStateChange = { stub.xtreamReachable = it == Tunnel.State.UP }
        // The second launch finds the servers blocked and asks for VPN consent.
        acceptVpnConsent(launch())
        compose.waitForText("VPN activa", 60_000)
        click(hasText("Ajustes"))
        // The server in use is shown as its bare country name, for example "México".
        compose.waitForExact("México")
        scrollClick("Reconectar")
        compose.waitForText("VPN reconectada")
        compose.waitForExact("México")
        scrollClick("Cambiar de VPN")
        // Switching picks another server, and the new country is shown in place of the old one.
        compose.waitForText("Conectado a Colombia 1")
        compose.waitForExact("Colombia")
    }

    @Test
    fun blockedServersAtLoginTellUsersWithoutVpnToContactTheProviderAndTunnelTheOthers() {
        // The servers are blocked before the first launch, so the login itself meets the block.
        stub.xtreamReachable = false
        ShadowGoBackend.onStateChange = { stub.xtreamReachable = it == Tunnel.State.UP }
        val app = launch()
        compose.login("sinvpn", "sinvpn123")
        // An account that cannot use the VPN gets this message and no tunnel.
        compose.waitForText("Contacta a tu proveedor")
        // The fields are cleared because login() types its text onto whatever is already there.
        listOf("Usuario", "Contraseña").forEach { compose.onNodeWithText(it).performTextClearance() }
        compose.login("activo", "activo123")
        // The second account is allowed the tunnel, so consent is asked for and accepted here.
        acceptVpnConsent(app)
        compose.waitForText("VPN activa")
        // The sync completes through the tunnel.
        compose.pumpUntil(60_000) { !compose.hasText("Sincronizando contenido") }
    }
}
