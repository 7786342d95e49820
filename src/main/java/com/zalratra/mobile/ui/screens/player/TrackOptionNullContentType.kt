package com.zalratra.mobile.ui.screens.player

/**
 * Returns null for every item, so all track rows share one content type.
 */
internal object TrackOptionNullContentType : (Any?) -> Nothing? {
    /**
     * The return type Nothing? admits only null.
     */
    override fun invoke(item: Any?): Nothing? = null
}
