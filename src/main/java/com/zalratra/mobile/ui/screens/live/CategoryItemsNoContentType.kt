package com.zalratra.mobile.ui.screens.live

import com.zalratra.tv.domain.model.Category

// Default per-item lambda: every category yields null.
object CategoryItemsNoContentType : Function1<Category, Nothing?> {
    /**
     * Returning null means no custom value is given for any category.
     */
    override operator fun invoke(it: Category): Nothing? {
        // The argument is ignored; the result never depends on the category.
        return null
    }
}
