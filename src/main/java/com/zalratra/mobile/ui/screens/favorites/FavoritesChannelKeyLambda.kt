/*
 * Adapts an item-based key function to index-based lookup through items[i].
 */
package com.zalratra.mobile.ui.screens.favorites

class FavoritesChannelKeyLambda<T : Any>(
    private val key: Function1<T, Any>,
    private val items: List<T>,
) : Function1<Int, Any> {
    override fun invoke(i: Int): Any = key.invoke(items[i])
}
