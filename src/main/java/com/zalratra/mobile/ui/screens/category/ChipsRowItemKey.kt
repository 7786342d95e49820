/*
 * Adapts a per-item key function to the index-based lookup into items.
 */
package com.zalratra.mobile.ui.screens.category

internal class ChipsRowItemKey<T>(
    private val items: List<T>,
    private val key: (T) -> Any,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
