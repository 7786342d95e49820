package com.zalratra.mobile.ui.screens.player

/**
 * Returns null for every item, leaving track rows without explicit keys.
 */
internal object TrackOptionNullKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
