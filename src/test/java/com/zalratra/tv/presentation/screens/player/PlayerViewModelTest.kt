package com.zalratra.tv.presentation.screens.player

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import com.zalratra.tv.presentation.screens.StubSessionTest
import java.net.URLEncoder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PlayerViewModelTest : StubSessionTest() {

    /**
     * The stub's stream is a 3 s tone: once ExoPlayer has read it, it reports its own position. So
     * the main looper runs one task at a time here, and the check comes right after the task it waits for.
     */
    private fun runTasksUntil(condition: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "still not so after 20 s" }
            // Runs one task per step, so the condition is checked after each. While the looper is
            // idle, the player's threads get time to post.
            if (looper.isIdle) Thread.sleep(5) else looper.runOneTask()
        }
    }

    @Test
    fun aMovieResumesWhereItWasLeftAndSavesItsPosition() {
        logInAndSync()
        val movie = runBlocking {
            // Stored before the view model is built, so that resume reads 600 000 ms.
            content.updateMovieProgress(201, 600_000)
            content.getMovieById(201)!!
        }
        // The arguments of Routes.player, as the player destination hands them over.
        val vm = viewModel {
            // The strings are URL-encoded as in the route. Without that, streamUrl and title would
            // not match below.
            PlayerViewModel(app.context, content, app.livePlaybackState, app.userPreferencesStore, SavedStateHandle(mapOf(
                "streamUrl" to URLEncoder.encode(movie.streamUrl, "UTF-8"), "title" to URLEncoder.encode(movie.name, "UTF-8"),
                "streamId" to 201, "episodeId" to 0, "resume" to true,
            )))
        }
        runTasksUntil { vm.player.currentMediaItem != null }

        assertEquals(movie.streamUrl, vm.player.currentMediaItem?.localConfiguration?.uri.toString())
        // The stored 600 000 ms is restored as the position, and the 3 s tone cannot move it.
        assertEquals(600_000L, vm.player.currentPosition)
        assertEquals("Operación Cóndor 2026", vm.uiState.value.title)
        assertFalse(vm.isLive)

        // saveProgress stores the position the player has when called (the tone cannot reach 90 s);
        // Room writes it on its own thread.
        vm.player.seekTo(700_000)
        vm.saveProgress()
        val end = System.currentTimeMillis() + 20_000
        // Polled from this thread because the write ends on Room's thread, not on the looper.
        while (runBlocking { content.getMovieById(201)!!.watchPosition } != 700_000L) {
            check(System.currentTimeMillis() < end) { "position not saved" }
            Thread.sleep(5)
        }
    }

    @Test
    fun switchingEpisodeSavesTheOneLeftAndRetryReloadsTheOneShown() {
        logInAndSync()
        // Episode 3001's stream is 200 s long, so the seek to 100 s (100 000 ms) lands inside it.
        server.streamSeconds[3001] = 200
        val (first, second) = runBlocking {
            content.loadSerieDetail(server.xtreamUrl, "activo", "activo123", 301)
            content.getEpisodeById(3001)!! to content.getEpisodeById(3002)!!
        }
        val vm = viewModel {
            PlayerViewModel(app.context, content, app.livePlaybackState, app.userPreferencesStore, SavedStateHandle(mapOf(
                "streamUrl" to URLEncoder.encode(first.streamUrl, "UTF-8"), "title" to URLEncoder.encode(first.title, "UTF-8"),
                "streamId" to 0, "episodeId" to 3001, "resume" to false,
            )))
        }
        runTasksUntil { vm.player.currentMediaItem != null }
        vm.player.seekTo(100_000)

        vm.switchToEpisode(second)
        // Switching saves the position of the episode being left, at least 100 000 ms.
        runTasksUntil { runBlocking { content.getEpisodeById(3001)!!.watchPosition } >= 100_000L }
        // The episode switched to keeps its stored position of 0.
        assertEquals(0L, runBlocking { content.getEpisodeById(3002)!!.watchPosition })

        vm.retryPlayback()
        // Retry reloads the episode being shown, the second one, not the episode the view model
        // was opened with.
        assertEquals(second.streamUrl, vm.player.currentMediaItem?.localConfiguration?.uri.toString())
    }
}
