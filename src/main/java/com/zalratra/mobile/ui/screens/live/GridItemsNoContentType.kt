package com.zalratra.mobile.ui.screens.live

// Default per-item lambda: every grid item yields null.
object GridItemsNoContentType : Function1<Any?, Nothing?> {
    /**
     * Returning null means no custom value is given for any grid item.
     */
    override operator fun invoke(item: Any?): Nothing? {
        // The item is ignored; every grid item yields the same null.
        return null
    }
}
