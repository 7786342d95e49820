/*
 * Turns a per-item key function into an index-based one by reading items[index].
 */
package com.zalratra.mobile.ui.screens.category

internal class ItemKeyAt(
    private val key: (GridItem) -> Any,
    private val items: List<GridItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
