package com.zalratra.mobile.ui.screens.category

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Builds the leading "Todas" chip, selected when selectedId is the "_all_" sentinel; the click
 * lambda is remembered per onSelect.
 */
internal fun ChipsRowAllChip(
    selectedId: String,
    onSelect: (String) -> Unit,
): @Composable LazyItemScope.() -> Unit = {
    CategoryChip(
        "Todas",
        selectedId == "_all_",
        remember(onSelect) { { onSelect("_all_") } },
    )
}
