/*
 * Returns lazy-list item content for the fixed "Todas" chip. The chip is selected when selectedId
 * equals ALL_CATEGORY_ID, and its callback is remembered per onSelect so recompositions reuse one
 * lambda.
 */
package com.zalratra.mobile.ui.screens.category

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.zalratra.tv.presentation.screens.category.ALL_CATEGORY_ID

internal fun ChipsRowAllChip(
    selectedId: String,
    onSelect: (String) -> Unit,
): @Composable LazyItemScope.() -> Unit = {
    CategoryChip(
        "Todas",
        selectedId == ALL_CATEGORY_ID,
        remember(onSelect) { { onSelect(ALL_CATEGORY_ID) } },
    )
}
