/*
 * Maps a list index to the key of the item at that index.
 */
package com.zalratra.mobile.ui.screens.favorites

class FavoritesPosterKeyLambda<T : Any>(
    private val key: Function1<T, Any>,
    private val items: List<T>,
) : Function1<Int, Any> {
    override fun invoke(i: Int): Any = key.invoke(items[i])
}
