package com.zalratra.mobile.ui.screens.favorites

// Default content type: no poster item has one.
object FavoritesPosterNullItem : Function1<Any?, Nothing?> {
    /**
     * Always null, so every poster cell shares the same content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
