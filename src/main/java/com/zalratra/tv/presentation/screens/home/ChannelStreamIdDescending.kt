/*
 * Orders channels by streamId from highest to lowest, e.g. 9 before 4.
 */
package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Channel

internal class ChannelStreamIdDescending : Comparator<Channel> {
    override fun compare(a: Channel, b: Channel): Int = b.streamId.compareTo(a.streamId)
}
