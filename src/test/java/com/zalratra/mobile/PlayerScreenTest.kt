package com.zalratra.mobile

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.zalratra.tv.di.AppGraph
import com.zalratra.tv.presentation.screens.player.PlayerViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * PacedAudioTrack makes streams play at wall-clock speed, so positions, the countdown and the end
 * of a stream come in real time.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PacedAudioTrack::class])
class PlayerScreenTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val stub = startStub()

    @After fun stop() {
        closeApps()
        stub.stop()
    }

    @Test
    fun movieStartsFromItsSavedPositionAndSavesWhereItIsLeft() {
        // The stream is 200 s long; the saved 100 000 ms lies halfway.
        stub.streamSeconds[201] = 200
        logIn()
        val movie = withDatabase { movieDao().updateWatchProgress(201, 100_000, System.currentTimeMillis()); movieDao().getMovieById(201)!! }
        openPlayer(Routes.player(movie.streamUrl, movie.name, streamId = 201))
        playFor(2_000)
        // A tap brings up the controls, whose first "mm:ss" is the position.
        compose.onRoot().performClick()
        // At least 100 000 ms shows the movie resumed from its save and not from 0.
        assertTrue(shownPosition() >= 100_000)
        // Back pops the route; the splash under it goes on to the main screen.
        compose.onNodeWithContentDescription("Volver").performClick()
        compose.waitForText("En vivo")
        // Leaving saves the new position, past the 100 s it started from.
        compose.pumpUntil { withDatabase { movieDao().getMovieById(201)!!.watchPosition } > 100_000 }
    }

    @Test
    fun aMovieNearItsEndOffersToWatchItAgain() {
        stub.streamSeconds[201] = 200
        logIn()
        // 150 s into 200 counts as near the end here.
        val movie = withDatabase { movieDao().updateWatchProgress(201, 150_000, System.currentTimeMillis()); movieDao().getMovieById(201)!! }
        val app = openPlayer(Routes.player(movie.streamUrl, movie.name, streamId = 201))
        compose.waitForText("Está por terminar")
        compose.onNodeWithText("Ver desde el inicio").performClick()
        compose.pumpUntil { !compose.hasText("Está por terminar") }
        // After the restart the position is back under the old half-way mark.
        assertTrue(app.navViewModel<PlayerViewModel>().player.currentPosition < 100_000)
    }

    @Test
    fun nextEpisodeStartsAfterTheCountdown() {
        // Two 40 s episodes; 3002 follows 3001.
        stub.streamSeconds[3001] = 40
        stub.streamSeconds[3002] = 40
        logIn()
        // The episodes are stored as the series' detail stores them.
        AppGraph().run { runBlocking { contentRepository.loadSerieDetail(stub.xtreamUrl, "activo", "activo123", 301) }; db.close() }
        // 20 s into 40: the countdown shows at once and the next episode starts 15 s before the end.
        val episode = withDatabase { serieDao().updateEpisodeProgress(3001, 20_000, false); serieDao().getEpisodeById(3001)!! }
        openPlayer(Routes.player(episode.streamUrl, episode.title, episodeId = 3001))
        compose.waitForText("Siguiente episodio en")
        compose.pumpUntil { !compose.hasText("Siguiente episodio en") }
        compose.onRoot().performClick()
        // The controls now show the next episode's title.
        compose.onNodeWithText("El wifi").assertExists()
    }

    @Test
    fun choosingAnAudioTrackReachesThePlayer() {
        // The stub serves movie 202 with two audio tracks.
        stub.dualAudioStreams += 202
        stub.streamSeconds[202] = 60
        logIn()
        val movie = withDatabase { movieDao().getMovieById(202)!! }
        openPlayer(Routes.player(movie.streamUrl, movie.name, streamId = 202))
        playFor(500)
        compose.onRoot().performClick()
        compose.onNodeWithContentDescription("Audio").performClick()
        // Spanish is the track chosen at start.
        compose.onNodeWithText("Espanol", substring = true).assertIsSelected()
        compose.onNodeWithText("Ingles", substring = true).assertIsNotSelected().performClick()
        // The rows are the player's tracks; the check moves once the player has switched.
        compose.pumpUntil { isSelected().matches(compose.onNodeWithText("Ingles", substring = true).fetchSemanticsNode()) }
        compose.onNodeWithText("Espanol", substring = true).assertIsNotSelected()
    }

    @Test
    fun refusedStreamShowsTheErrorAndRetryPlaysItOnceServed() {
        // The stub refuses movie 211 until this set is cleared.
        stub.refusedStreams += 211
        logIn()
        val movie = withDatabase { movieDao().getMovieById(211)!! }
        openPlayer(Routes.player(movie.streamUrl, movie.name, streamId = 211))
        // The player may try again before it gives up, hence the longer wait.
        compose.waitForText("Reintentar", 60_000)
        stub.refusedStreams.clear()
        compose.onNodeWithText("Reintentar").performClick()
        compose.pumpUntil { !compose.hasText("Reintentar") }
        // The 3 s stream plays to its end, and the player closes by itself.
        compose.waitForText("En vivo")
    }

    /** Logs in and syncs, then closes the app; the session stays. */
    private fun logIn() = launchApp().use { compose.loginAndSync() }

    /**
     * Opens the app again on [route], through the link Navigation gives each route: on a new task
     * it stacks the route on the start destination, so back from the player reaches the splash,
     * which goes on to the main screen.
     */
    private fun openPlayer(route: String): ActivityScenario<MainActivity> {
        // The URI form Navigation matches routes against for an implicit link.
        val link = Uri.parse("android-app://androidx.navigation/$route")
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).setData(link)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        return launchApp(intent)
    }

    /** Waits until the stream is ready, then lets it play [ms] of wall-clock time. */
    private fun playFor(ms: Long) {
        val loading = SemanticsMatcher.expectValue(SemanticsProperties.ProgressBarRangeInfo, ProgressBarRangeInfo.Indeterminate)
        // The indeterminate progress indicator is the loading spinner; no such node means the
        // stream is ready.
        compose.pumpUntil { compose.onAllNodes(loading).fetchSemanticsNodes().isEmpty() }
        val end = System.currentTimeMillis() + ms
        // Wall-clock time, the clock PacedAudioTrack plays by.
        compose.pumpUntil { System.currentTimeMillis() > end }
    }

    /** The position the controls show, the first of their "mm:ss" times. */
    private fun shownPosition(): Long {
        val time = Regex("(\\d\\d):(\\d\\d)")
        val texts = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes()
            .flatMap { it.config[SemanticsProperties.Text] }.map { it.text }
        // firstNotNullOf throws if no text is a whole "mm:ss". "01:42" gives 102 000 ms.
        val (minutes, seconds) = texts.firstNotNullOf { time.matchEntire(it) }.destructured
        return (minutes.toLong() * 60 + seconds.toLong()) * 1_000
    }
}
