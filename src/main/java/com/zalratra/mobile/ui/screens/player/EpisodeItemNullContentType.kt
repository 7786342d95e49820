package com.zalratra.mobile.ui.screens.player

/**
 * Content-type provider that yields null for every item, so all episode rows share one content
 * type.
 */
internal object EpisodeItemNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
