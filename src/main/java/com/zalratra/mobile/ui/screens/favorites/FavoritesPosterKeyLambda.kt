package com.zalratra.mobile.ui.screens.favorites

class FavoritesPosterKeyLambda(
    private val key: Function1<Object, Object>,
    private val items: List<Object>,
) : Function1<Int, Object> {
    /**
     * Maps a grid index to the key of the poster at that index in items.
     */
    override fun invoke(i: Int): Object = key.invoke(items.get(i))
}
