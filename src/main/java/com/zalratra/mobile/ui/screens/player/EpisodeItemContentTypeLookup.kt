/*
 * Turns a per-item content-type function into a lookup by index over the given list.
 */
package com.zalratra.mobile.ui.screens.player

internal class EpisodeItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        return contentType(items[i])
    }
}
