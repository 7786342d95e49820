/*
 * Drives MainActivity's live TV screen through Compose semantics against the stub server in a
 * 411×891 dp window. Each test logs in and syncs, opens "En vivo", then taps chips, cards, panel
 * rows and icons by text or content description. Filtering, PIN checks and playback all finish
 * asynchronously, so results are polled with pumpUntil instead of asserted once. The zapping test
 * also reads the ExoPlayer held by LivePreviewViewModel to see which stream is loaded.
 */
package com.zalratra.mobile.ui.screens.live

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.test.core.app.ActivityScenario
import com.zalratra.mobile.MainActivity
import com.zalratra.mobile.hasText
import com.zalratra.mobile.closeApps
import com.zalratra.mobile.launchApp
import com.zalratra.mobile.loginAndSync
import com.zalratra.mobile.navViewModel
import com.zalratra.mobile.pumpUntil
import com.zalratra.mobile.startStub
import com.zalratra.mobile.waitForText
import com.zalratra.tv.presentation.screens.category.LivePreviewViewModel
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class TvLiveScreenTest {
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * Started while the instance is built. JUnit builds one instance per test, so each test gets
     * its own stub, which stop ends.
     */
    private val stub = startStub()

    /**
     * Set only by openLive. livePlayer unwraps it with !!, so it must not be called before
     * openLive.
     */
    private var app: ActivityScenario<MainActivity>? = null

    /**
     * Closes the launched apps first, then stops the stub.
     */
    @After fun stop() {
        closeApps()
        stub.stop()
    }

    private fun openLive() {
        app = launchApp()
        // Logs in and waits for the sync before any tab is opened.
        compose.loginAndSync()
        compose.onNodeWithText("En vivo").performClick()
        // The Noticias 24 card shows that the "Todas" grid has loaded.
        compose.waitForText("Noticias 24")
    }

    /** A clickable element named [text]: a chip, a grid card or a panel row, not a plain title. */
    private fun tap(text: String) = compose.onNode(hasText(text) and hasClickAction()).performClick()

    private fun tapIcon(description: String) = compose.onNodeWithContentDescription(description).performClick()

    /**
     * Counts matching nodes, 0 when there are none. Unlike assertExists this never throws, so it
     * can sit inside a polled condition.
     */
    private fun shown(matcher: SemanticsMatcher) = compose.onAllNodes(matcher).fetchSemanticsNodes().size

    /**
     * Counts only clickable nodes, so a card is counted but a plain title with the same name is
     * not.
     */
    private fun cards(name: String) = shown(hasText(name) and hasClickAction())

    /**
     * Taps one keypad key per digit, e.g. "0000" taps the "0" key four times. onNodeWithText fails
     * if a digit's text matches more than one node.
     */
    private fun enterPin(pin: String) = pin.forEach { compose.onNodeWithText(it.toString()).performClick() }

    @Test
    fun aCategoryListsOnlyItsChannels() {
        openLive()
        tap("Deportes")
        // Deportes shows exactly its two channels, and Noticias 24's card is gone.
        compose.pumpUntil { cards("Deportes Uno HD") == 1 && cards("Fútbol Total") == 1 && cards("Noticias 24") == 0 }
    }

    @Test
    fun theAdultCategoryOpensOnlyWithTheRightPin() {
        openLive()
        // Scrolls the chip row (the scrollable node holding "Todas") until "Adultos +18" is
        // composed, since it may lie outside the window.
        compose.onNode(hasScrollToNodeAction() and hasAnyDescendant(hasText("Todas"))).performScrollToNode(hasText("Adultos +18"))
        tap("Adultos +18")
        compose.waitForText("Categoría protegida")
        enterPin("1234")
        compose.waitForText("PIN incorrecto")
        // After the wrong PIN, none of the category's channels have been shown.
        assertFalse(compose.hasText("Noche Roja"))
        enterPin("0000")
        // The right PIN shows both adult channels and dismisses the PIN prompt.
        compose.pumpUntil { cards("Noche Roja") == 1 && cards("Canal Privado") == 1 && !compose.hasText("Categoría protegida") }
    }

    @Test
    fun aChannelBlockedFromTheLivePlayerNeedsThePin() {
        openLive()
        tap("Deportes Uno HD")
        tapIcon("Pantalla completa")
        tapIcon("Bloquear canal")
        // Once the channel is blocked, the icon's description turns to "Desbloquear canal".
        compose.pumpUntil { shown(hasContentDescription("Desbloquear canal")) == 1 }
        tapIcon("Salir de pantalla completa")
        // Back in the grid, the blocked channel carries a "Bloqueado" mark.
        compose.pumpUntil { shown(hasContentDescription("Bloqueado")) == 1 }
        tap("Fútbol Total")
        // Two "Fútbol Total" nodes mean its grid card plus the preview's title, i.e. it is
        // playing.
        compose.pumpUntil { shown(hasText("Fútbol Total")) == 2 }
        tap("Deportes Uno HD")
        compose.waitForText("Ingresá el PIN para ver Deportes Uno HD")
        enterPin("9999")
        compose.waitForText("PIN incorrecto")
        // The failed PIN leaves Fútbol Total in the preview.
        assertTrue(shown(hasText("Fútbol Total")) == 2)
        enterPin("0000")
        // The grid card and the title of the preview: the channel plays.
        compose.pumpUntil { shown(hasText("Deportes Uno HD")) == 2 && !compose.hasText("Ingresá el PIN") }
    }

    @Test
    fun aFavouriteChannelShowsUnderFavoritos() {
        openLive()
        // The Favoritos chip is absent while there are no favourites.
        assertFalse(compose.hasText("♥ Favoritos"))
        tap("Noticias 24")
        tapIcon("Agregar a favoritos")
        compose.waitForText("Agregado a favoritos")
        compose.waitForText("♥ Favoritos")
        tap("♥ Favoritos")
        compose.pumpUntil { cards("Noticias 24") == 1 && cards("Deportes Uno HD") == 0 && cards("Canal Informativo") == 0 }
    }

    @Test
    fun zappingThroughThePanelPlaysTheChosenChannel() {
        openLive()
        tap("Deportes Uno HD")
        tapIcon("Pantalla completa")
        // The screen and the shell's bottom bar make room for the player.
        assertFalse(compose.hasText("Buscar canal") || compose.hasText("Pelis"))
        tapIcon("Canales")
        tap("Deportes")
        // The panel now lists only the Deportes channels.
        compose.pumpUntil { cards("Noticias 24") == 0 }
        // Before zapping, the player holds Deportes Uno HD's stream, whose URL ends in /101.ts.
        assertTrue(livePlayer().currentMediaItem!!.localConfiguration!!.uri.toString().endsWith("/101.ts"))
        tap("Fútbol Total")
        // The panel row of the chosen channel is selectable and now selected.
        compose.onNode(hasText("Fútbol Total") and isSelectable()).assertIsSelected()
        // The overlay's title names it, and the player has loaded its stream and plays it (or has played its 3 s).
        compose.pumpUntil {
            // Read again on every poll, so the condition sees the player's current state.
            val player = livePlayer()
            shown(hasText("Fútbol Total")) == 2 &&
                player.currentMediaItem!!.localConfiguration!!.uri.toString().endsWith("/102.ts") &&
                player.playerError == null &&
                (player.playbackState == Player.STATE_READY || player.playbackState == Player.STATE_ENDED)
        }
    }

    /** The screen's player, the one of the view model the "tv" destination keeps. */
    private fun livePlayer(): ExoPlayer = app!!.navViewModel<LivePreviewViewModel>().player
}
