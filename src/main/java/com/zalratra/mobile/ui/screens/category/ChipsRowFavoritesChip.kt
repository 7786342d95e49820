/*
 * Returns lazy-list item content for the fixed "♥ Favoritos" chip, which is marked selected only
 * when selectedId equals FAVORITES_CATEGORY_ID.
 */
package com.zalratra.mobile.ui.screens.category

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.zalratra.tv.presentation.screens.category.FAVORITES_CATEGORY_ID

/**
 * The callback is remembered with onSelect as its key, so CategoryChip gets the same lambda until
 * onSelect changes.
 */
internal fun ChipsRowFavoritesChip(
    selectedId: String,
    onSelect: (String) -> Unit,
): @Composable LazyItemScope.() -> Unit = {
    CategoryChip(
        "♥ Favoritos",
        selectedId == FAVORITES_CATEGORY_ID,
        remember(onSelect) { { onSelect(FAVORITES_CATEGORY_ID) } },
    )
}
