/*
 * Turns a per-item span function into the index-based form a lazy grid span takes, passing the
 * span scope through. Indices must be valid for items.
 */
package com.zalratra.mobile.ui.screens.category

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class SpanAt(
    private val span: (LazyGridItemSpanScope, GridItem) -> GridItemSpan,
    private val items: List<GridItem>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int,
    ): GridItemSpan = span(scope, items[index])
}
