/*
 * Maps a list index to the key of the Category stored there; out-of-range indexes throw.
 */
package com.zalratra.mobile.ui.screens.live

import com.zalratra.tv.domain.model.Category

class CategoryItemsKey(
    private val key: (Category) -> Any,
    private val items: List<Category>,
) : Function1<Int, Any> {
    override operator fun invoke(index: Int): Any {
        return key(items[index])
    }
}
