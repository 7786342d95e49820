/*
 * Returns the key for the grid item at the given index; out-of-range indexes throw.
 */
package com.zalratra.mobile.ui.screens.live

class GridItemsKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : Function1<Int, Any> {
    override operator fun invoke(index: Int): Any {
        return key(items[index])
    }
}
