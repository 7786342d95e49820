/*
 * Adapts an item-based content type function to index-based lookup; an index outside items throws.
 */
package com.zalratra.mobile.ui.screens.favorites

class FavoritesChannelContentTypeLambda<T : Any>(
    private val contentType: Function1<T, Any?>,
    private val items: List<T>,
) : Function1<Int, Any?> {
    override fun invoke(i: Int): Any? = contentType.invoke(items[i])
}
