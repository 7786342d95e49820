package com.zalratra.mobile.ui.screens.live

import com.zalratra.tv.domain.model.Category

// Maps a list index to the key of the category at that index.
class CategoryKey(
    private val key: (Category) -> Any,
    private val items: List<Category>,
) : (Int) -> Any {
    /**
     * Throws if index is outside items; the list must match the one the lazy list counts.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
