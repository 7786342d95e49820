package com.zalratra.mobile.ui.screens.favorites

class FavoritesChannelKeyLambda(
    private val key: Function1<Object, Object>,
    private val items: List<Object>,
) : Function1<Int, Object> {
    /**
     * Maps a list index to the key of the item there; an index outside items throws.
     */
    override fun invoke(i: Int): Object = key.invoke(items.get(i))
}
