/*
 * Maps a list index to its item's key through the key function.
 */
package com.zalratra.mobile.ui.screens.player

internal class TrackOptionKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<*>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any {
        return key(items[i])
    }
}
