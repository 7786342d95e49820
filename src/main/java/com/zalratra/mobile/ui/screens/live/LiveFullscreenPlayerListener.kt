/*
 * Copies each playing-state change reported by the player into a MutableState that Compose readers
 * observe.
 */
package com.zalratra.mobile.ui.screens.live

import androidx.compose.runtime.MutableState
import androidx.media3.common.Player

class LiveFullscreenPlayerListener internal constructor(private val playing: MutableState<Boolean>) : Player.Listener {
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        playing.value = isPlaying
    }
}
