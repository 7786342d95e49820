/*
 * Starts playback of one channel on click. While the searching state is true, it first hides the
 * software keyboard if one is present, then calls playChannel in either case.
 */
package com.zalratra.mobile.ui.screens.live

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

import com.zalratra.tv.domain.model.Channel

internal class PlayChannelClick (
    private val keyboard: SoftwareKeyboardController?,
    private val playChannel: (Channel) -> Unit,
    private val channel: Channel,
    private val searchingState: MutableState<Boolean>,
) : () -> Unit {
    override operator fun invoke() {
        if (searchingState.value) {
            keyboard?.hide()
        }
        playChannel(channel)
    }
}
