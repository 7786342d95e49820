package com.zalratra.mobile.ui.screens.live

// Default content type of the channel list: always null.
object ChannelNoContentType : (Any?) -> Nothing? {
    /**
     * The item is never read; every item gets one null.
     */
    override fun invoke(item: Any?): Nothing? = null
}
