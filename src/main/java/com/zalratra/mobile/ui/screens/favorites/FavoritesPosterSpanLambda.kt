package com.zalratra.mobile.ui.screens.favorites

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class FavoritesPosterSpanLambda<T : Any>(
    private val span: Function2<LazyGridItemSpanScope, T, GridItemSpan>,
    private val items: List<T>,
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    /**
     * Adapts an item-based span function to the index-based form by looking up items at index.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = span.invoke(scope, items[index])
}
