package com.zalratra.mobile.ui.screens.favorites

class FavoritesChannelContentTypeLambda(
    private val contentType: Function1<Object, Object?>,
    private val items: List<Object>,
) : Function1<Int, Object?> {
    /**
     * Looks up the content type of the item at index i in items.
     */
    override fun invoke(i: Int): Object? = contentType.invoke(items.get(i))
}
