/*
 * Checks that LivePreviewViewModel keeps the surface its shared player was given when it switches
 * to another channel. The test previews one channel, attaches a surface, previews a second, then
 * checks the player's media item and surface size.
 */
package com.zalratra.tv.presentation.screens.category

import android.graphics.SurfaceTexture
import android.view.Surface
import com.zalratra.tv.presentation.screens.StubSessionTest
import com.zalratra.tv.utils.ParentalChannelUnlockState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LivePreviewViewModelTest : StubSessionTest() {

    @Test
    fun theNextChannelPlaysOnTheSameSurface() {
        logInAndSync()
        // Takes the first two synced channels. Destructuring throws if fewer than two exist.
        val (first, second) = runBlocking { content.observeAllChannels().first().take(2) }
        val preview = viewModel {
            LivePreviewViewModel(app.context, app.livePlaybackState, app.userPreferencesStore, ParentalChannelUnlockState(), app.liveTvSessionState)
        }
        preview.preview(first)
        // The surface the screen's view gives the shared player.
        preview.player.setVideoSurface(Surface(SurfaceTexture(false)))

        preview.preview(second)

        // Compares the URI as text, so a missing media item gives "null" and fails the check.
        assertEquals(second.streamUrl, preview.player.currentMediaItem?.localConfiguration?.uri.toString())
        // A player without a surface reports 0 x 0; one given a bare Surface, an unknown size.
        assertEquals(-1, preview.player.surfaceSize.width)
    }
}
