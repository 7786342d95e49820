package com.zalratra.mobile.ui.screens.favorites

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.zalratra.tv.domain.model.Channel

// Draws the favorite channel row at the given index; the click handler is remembered per channel.
public class FavoritesChannelItemContent(
    private val items: List<Channel>,
    private val onChannelClick: Function1<Channel, Unit>,
) {
    @Composable
    fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // index must be within items, or get throws.
        val channel: Channel = items[index]
        // Remembering keyed on both the callback and the channel keeps the same click object
        // across recompositions, and builds a new one when either changes.
        ChannelFavRow(channel, remember(onChannelClick, channel) { FavoritesChannelClick(onChannelClick, channel) })
    }
}
