/*
 * Gives contentType the grid item at the given index; the index must be within items.
 */
package com.zalratra.mobile.ui.screens.live

class GridItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
