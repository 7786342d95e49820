package com.zalratra.mobile.ui.screens.live

import kotlin.jvm.internal.Lambda

// Default per-item lambda: every grid item yields null.
object GridItemsNoContentType : Lambda<Nothing?>(1), Function1<Any?, Nothing?> {
    /**
     * Returning null means no custom value is given for any grid item.
     */
    override operator fun invoke(item: Any?): Nothing? {
        return null
    }
}
