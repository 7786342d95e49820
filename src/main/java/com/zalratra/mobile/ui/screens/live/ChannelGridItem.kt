/*
 * Renders one cell of a lazy channel grid. invoke picks the channel at the given index and works
 * out whether it is the current channel and whether its streamId is in the blocked set. It hands
 * those flags, the channel's favorite flag and a select callback to ChannelCard. Reading the State
 * values inside the composable makes the cell recompose when they change.
 */
package com.zalratra.mobile.ui.screens.live

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.zalratra.tv.domain.model.Channel

internal class ChannelGridItem(
    private val items: List<Channel>,
    private val keyboard: SoftwareKeyboardController?,
    private val playChannel: (Channel) -> Unit,
    private val currentChannelState: State<Channel?>,
    private val blockedIdsState: State<Set<Int>?>,
    private val searching: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        // index must lie within items, or the list lookup throws.
        val ch = items[index]
        // Channels match by streamId, and no current channel means false.
        val isCurrent = currentChannelState.value?.let { ch.streamId == it.streamId } ?: false
        val isFavorite = ch.isFavorite
        // A null blocked set means that no channel counts as blocked.
        val isBlocked = blockedIdsState.value?.contains(ch.streamId) == true
        // Closes the on-screen keyboard and the search before switching to the channel.
        val onSelect: () -> Unit =
            remember(keyboard, playChannel, ch) {
                {
                    keyboard?.hide()
                    searching.value = false
                    playChannel(ch)
                }
            }
        ChannelCard(
            ch,
            isCurrent,
            isFavorite,
            isBlocked,
            onSelect,
        )
    }
}
