package com.zalratra.mobile.ui.screens.favorites

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class FavoritesPosterSpanLambda(
    private val span: Function2<LazyGridItemSpanScope, Object, GridItemSpan>,
    private val items: List<Object>,
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    /**
     * Adapts an item-based span function to the index-based form by looking up items at p1.
     */
    override fun invoke(p0: LazyGridItemSpanScope, p1: Int): GridItemSpan = span.invoke(p0, items.get(p1))
}
