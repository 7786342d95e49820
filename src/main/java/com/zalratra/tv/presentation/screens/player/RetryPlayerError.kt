package com.zalratra.tv.presentation.screens.player

import androidx.media3.common.PlaybackException
import kotlinx.coroutines.delay

internal suspend fun PlayerViewModel.retryPlayerError(maxAttempts: Int, error: PlaybackException, gracePerAttemptMs: Long) {
    // Re-prepare at the current position and give each attempt time to recover before giving up
    repeat(maxAttempts) {
        // Position is read before prepare so playback resumes where it failed.
        val position = player.currentPosition
        player.prepare()
        player.seekTo(position)
        player.playWhenReady = true
        // Each attempt waits the full grace period; the error is shown only after all attempts
        // fail.
        delay(gracePerAttemptMs)
        if (player.playerError == null) return
    }
    // Falls back to a fixed message when the exception carries none.
    _uiState.value = _uiState.value.copy(
        error = error.message ?: "Playback error"
    )
}
