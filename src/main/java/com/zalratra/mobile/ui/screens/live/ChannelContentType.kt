package com.zalratra.mobile.ui.screens.live

import com.zalratra.tv.domain.model.Channel

// Maps a list index to the content type of the channel at that index.
class ChannelContentType(
    private val contentType: (Channel) -> Any?,
    private val items: List<Channel>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
