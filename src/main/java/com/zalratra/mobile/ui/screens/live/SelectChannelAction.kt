package com.zalratra.mobile.ui.screens.live

import com.zalratra.tv.domain.model.Channel

// Click handler of a channel row: selects that channel.
internal class SelectChannelAction(
    private val onSelect: (Channel) -> Unit,
    private val channel: Channel,
) : () -> Unit {
    override fun invoke() {
        // Sends the channel object captured at construction to the select callback.
        onSelect(channel)
    }
}
