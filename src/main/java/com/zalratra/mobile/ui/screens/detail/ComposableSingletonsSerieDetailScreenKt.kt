package com.zalratra.mobile.ui.screens.detail

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Compose singletons pentru SerieDetailScreen.
 * 2 lambda: -1018349017 (DetailLoading), 16500180 (Spacer 12.dp).
 */
object `ComposableSingletons$SerieDetailScreenKt` {
    /**
     * These lambdas capture nothing, so a single shared instance can be reused for every
     * composition of these list items.
     */
    internal val `lambda$-1018349017`: @Composable LazyItemScope.() -> Unit = {
        DetailLoading()
    }

    /**
     * Fixed 12.dp gap used as a list item.
     */
    internal val `lambda$16500180`: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(12.dp))
    }
}
