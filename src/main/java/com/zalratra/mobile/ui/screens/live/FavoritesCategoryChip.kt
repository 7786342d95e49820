/*
 * Shows the favorites chip in a lazy list, selected only while the UI state's selected category id
 * equals FAVORITES_CATEGORY_ID. Tapping it calls selectCategory with that id on the view model.
 * Each pass reads the state value and then fetches or rebuilds the remembered click lambda inside
 * its own replace group. It then draws CategoryChip with the heart-prefixed label.
 */
package com.zalratra.mobile.ui.screens.live

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.zalratra.tv.presentation.screens.category.CategoryUiState
import com.zalratra.tv.presentation.screens.category.CategoryViewModel
import com.zalratra.tv.presentation.screens.category.FAVORITES_CATEGORY_ID

internal class FavoritesCategoryChip (
    private val categoryVm: CategoryViewModel,
    private val uiState: State<CategoryUiState>,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override operator fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        // With changed = 0x10 the masked value matches, and a skipping composer jumps past the
        // body. With 0x11 or 0 the match fails, and the chip is drawn again.
        if (changed and 0x11 == 0x10 && composer.skipping)
            composer.skipToGroupEnd()
        else {
            if (isTraceInProgress())
                traceEventStart(-1734746047, changed, -1,
                    "com.zalratra.mobile.ui.screens.live.TvLiveScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TvLiveScreen.kt:398)"
                )
            val selId = uiState.value.selectedCategoryId
            // The click handler is remembered until the view model instance changes.
            composer.startReplaceGroup(5004770)
            val invalid = composer.changedInstance(categoryVm)
            var onClick = composer.rememberedValue()
            // A new view model instance, or an empty slot on first composition, replaces the
            // lambda so that clicks go to the current view model.
            if (invalid || onClick === Composer.Empty) {
                onClick = {
                    categoryVm.selectCategory(FAVORITES_CATEGORY_ID)
                }
                composer.updateRememberedValue(onClick)
            }
            composer.endReplaceGroup()
            CategoryChip(
                name = "\u2665 Favoritos",
                selected = selId == FAVORITES_CATEGORY_ID,
                onClick = onClick as () -> Unit,
                composer, 0x6
            )
            if (isTraceInProgress())
                traceEventEnd()
        }
    }
}
