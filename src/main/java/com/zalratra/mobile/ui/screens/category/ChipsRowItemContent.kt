/*
 * Produces per-index lazy-list item content that shows the category at that index of items as a
 * chip, selected when its id matches selectedId.
 */
package com.zalratra.mobile.ui.screens.category

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.zalratra.tv.domain.model.Category

/**
 * index must lie within items. The remembered callback is rebuilt whenever onSelect or that
 * category changes.
 */
internal fun ChipsRowItemContent(
    items: List<Category>,
    selectedId: String,
    onSelect: (id: String) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val category = items[index]
    CategoryChip(
        category.name,
        selectedId == category.id,
        remember(onSelect, category) { { onSelect(category.id) } },
    )
}
