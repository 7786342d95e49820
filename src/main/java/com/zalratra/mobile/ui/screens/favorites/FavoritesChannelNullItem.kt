package com.zalratra.mobile.ui.screens.favorites

// Default content type: no channel item has one.
object FavoritesChannelNullItem : Function1<Any?, Nothing?> {
    /**
     * Returns null for every item, so all channel rows share one content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
