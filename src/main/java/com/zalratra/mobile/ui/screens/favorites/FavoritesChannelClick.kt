/*
 * Wraps a channel and its click callback as a no-argument function that passes that channel on.
 */
package com.zalratra.mobile.ui.screens.favorites

import com.zalratra.tv.domain.model.Channel

internal class FavoritesChannelClick(
    private val onChannelClick: (Channel) -> Unit,
    private val channel: Channel,
) : Function0<Unit> {
    override fun invoke(): Unit = onChannelClick(channel)
}
