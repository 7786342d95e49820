/*
 * Adapts a per-item content-type function to the index-based lookup into items.
 */
package com.zalratra.mobile.ui.screens.category

internal class ChipsRowItemContentType<T>(
    private val items: List<T>,
    private val contentType: (T) -> Any?,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
