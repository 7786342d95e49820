package com.zalratra.mobile.ui.screens.detail

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Compose singletons pentru SerieDetailScreen.
 * Two lambdas: the loading row (DetailLoading) and a 12.dp spacer.
 */
object SerieDetailSingletons {
    /**
     * These lambdas capture nothing, so a single shared instance can be reused for every
     * composition of these list items.
     */
    internal val loadingItem: @Composable LazyItemScope.() -> Unit = {
        DetailLoading()
    }

    /**
     * Fixed 12.dp gap used as a list item.
     */
    internal val spacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(12.dp))
    }
}
