package com.zalratra.mobile.ui.screens.live

import com.zalratra.tv.domain.model.Category

// Maps a list index to the content type of the category at that index.
class CategoryContentType(
    private val contentType: (Category) -> Any?,
    private val items: List<Category>,
) : (Int) -> Any? {
    /**
     * Indexes the captured list directly, so index must be within items.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
