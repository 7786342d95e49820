package com.zalratra.mobile.ui.screens.live

import com.zalratra.tv.domain.model.Channel

// Maps a list index to the key of the channel at that index.
class ChannelKey(
    private val key: (Channel) -> Any,
    private val items: List<Channel>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
