/*
 * Checks the home screen's rows after login and sync: which cards each row holds, the order of one
 * row, the "Seguir viendo" row built from saved progress, and playing a channel from a row. Cards
 * are located by the row title they sit under. Rows are reached by scrolling the home list until
 * the title is composed, retrying while data still arrives. The last test goes through the PIN
 * gate for blocked channels, both from a row and from the player's channel list. It reads the
 * player's state through its view model in the navigation store.
 */
package com.zalratra.mobile

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import org.junit.After
import com.zalratra.tv.presentation.screens.player.PlayerViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Uses Robolectric's default screen. Only the PIN test below sets a phone size, since the pad
 * doesn't fit the default.
 */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val stub = startStub()

    @After fun stop() {
        closeApps()
        stub.stop()
    }

    /** The card named [name] inside the row titled [title]. */
    private fun inRow(title: String, name: String) =
        compose.onNode(hasText(name) and hasAnyAncestor(hasAnyChild(hasText(title))))

    /** Scrolls the home list until the row titled [title] is composed; rows fill in as the data arrives. */
    private fun scrollToRow(title: String) = compose.pumpUntil {
        // A missing list or row throws. Catching it returns false, so pumpUntil tries again after
        // the next pump.
        runCatching {
            // The home list is the node that exposes a vertical scroll range.
            compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
                .performScrollToNode(hasText(title))
        }.isSuccess
    }

    @Test
    fun rowsShowTheSyncedCatalogueAndThePanelRowKeepsItsDescendingOrder() {
        launchApp()
        compose.loginAndSync()
        compose.onNodeWithContentDescription("LMP+").assertExists()
        scrollToRow("Destacadas")
        inRow("Destacadas", "Operación Cóndor 2026").assertExists()
        scrollToRow("Canales de Ecuador")
        inRow("Canales de Ecuador", "Costa Visión").assertExists()
        scrollToRow("Dramas para hoy")
        // The card's left edge in the root gives its place in the horizontal row.
        val left = { name: String -> inRow("Dramas para hoy", name).fetchSemanticsNode().boundsInRoot.left }
        // "Cartas de Invierno" comes before "La Casa del Río", which is the descending order the
        // row keeps.
        assertTrue(left("Cartas de Invierno") < left("La Casa del Río"))
    }

    @Test
    fun savedProgressShowsUnderContinueWatching() {
        val first = launchApp()
        compose.loginAndSync()
        // 120,000 ms of progress for movie 211 with the current time puts it under "Seguir
        // viendo".
        withDatabase { movieDao().updateWatchProgress(211, 120_000, System.currentTimeMillis()) }
        // The app's Room instance is not told of another instance's writes: a new activity reads them.
        first.close()
        launchApp()
        scrollToRow("Seguir viendo")
        inRow("Seguir viendo", "La Casa del Río").assertExists()
    }

    @Test
    fun channelTapPlaysIt() {
        launchApp()
        compose.loginAndSync()
        scrollToRow("Noticias")
        inRow("Noticias", "Noticias 24").performClick()
        compose.waitForPlayerTitle("Noticias 24")
        // Only the player's title remains, so the home row's card is no longer composed.
        assertEquals(1, compose.onAllNodesWithText("Noticias 24").fetchSemanticsNodes().size)
    }

    /** Both sports channels blocked: each asks for the PIN, opened from the row or from the player's channel list. */
    @Test
    @Config(qualifiers = "w360dp-h720dp")
    fun blockedChannelsWaitForThePinWhereverTheyAreOpened() {
        // 60 s streams keep both channels playing through the PIN steps.
        stub.streamSeconds[101] = 60
        stub.streamSeconds[102] = 60
        // The block is written before launch so the app reads it at start.
        blockChannels(101, 102)
        val app = launchApp()
        compose.loginAndSync()
        scrollToRow("Deportes")
        inRow("Deportes", "Deportes Uno HD").performClick()
        compose.waitForText("Canal bloqueado")
        // The same player instance is checked before and after unlocking.
        val player = app.navViewModel<PlayerViewModel>().player
        // While the channel is locked, the player holds its stream without playing.
        assertFalse(player.playWhenReady)
        // A wrong PIN keeps the lock and shows an error.
        enterPin("1234")
        compose.waitForText("PIN incorrecto")
        enterPin("0000")
        compose.pumpUntil { !compose.hasText("Canal bloqueado") }
        assertTrue(player.playWhenReady)
        // Tapping the picture shows the controls, where the channel list button is.
        compose.onRoot().performClick()
        compose.onNodeWithContentDescription("Canales").performClick()
        // The second blocked channel asks for the PIN again, even though the first one was
        // unlocked.
        compose.onNodeWithText("Fútbol Total").performClick()
        compose.waitForText("Canal bloqueado")
        enterPin("0000")
        compose.waitForPlayerTitle("Fútbol Total")
        assertTrue(player.playWhenReady && !compose.hasText("Canal bloqueado"))
    }

    private fun enterPin(pin: String) = pin.forEach { compose.onNodeWithText(it.toString()).performClick() }
}
