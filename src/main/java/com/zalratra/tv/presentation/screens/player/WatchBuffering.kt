/*
 * After the threshold delay, shows an unresponsive-channel error if the player is still buffering,
 * never overwriting an error already set.
 */
package com.zalratra.tv.presentation.screens.player

import androidx.media3.common.Player
import kotlinx.coroutines.delay

internal suspend fun PlayerViewModel.watchBuffering(threshold: Long) {
    delay(threshold)
    if (player.playbackState == Player.STATE_BUFFERING && _uiState.value.error == null) {
        _uiState.value = _uiState.value.copy(error = "El canal no responde — intenta otro o vuelve más tarde")
    }
}
