/*
 * Adapts a per-item content-type function to an index-based one; an out-of-range index throws.
 */
package com.zalratra.mobile.ui.screens.category

internal class ContentTypeAt(
    private val contentType: (GridItem) -> Any?,
    private val items: List<GridItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
