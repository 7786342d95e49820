/*
 * Maps a list index to the content type of the Category at that index; the index must fall within
 * items.
 */
package com.zalratra.mobile.ui.screens.live

import com.zalratra.tv.domain.model.Category

class CategoryItemsContentType(
    private val contentType: (Category) -> Any?,
    private val items: List<Category>,
) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
