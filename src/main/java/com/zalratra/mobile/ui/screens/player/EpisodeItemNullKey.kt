package com.zalratra.mobile.ui.screens.player

/**
 * Key selector that yields null for every item, so no explicit key is assigned and items are
 * tracked by position.
 */
internal object EpisodeItemNullKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
