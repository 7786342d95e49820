/*
 * Draws the chip for one category in a lazy list. The index picks a Category from items, and the
 * chip shows its name. The chip is selected when the UI state's selected id matches the category's
 * id. Clicks go through SelectCategoryClick to selectCategoryGated. A dirty mask built from the
 * change flags decides whether the body may be skipped.
 */
package com.zalratra.mobile.ui.screens.live

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.zalratra.tv.domain.model.Category
import com.zalratra.tv.presentation.screens.category.CategoryUiState

class CategoryItemContent(
    private val items: List<Category>,
    private val selectCategoryGated: (String) -> Unit,
    private val uiState: State<CategoryUiState>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override operator fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
        // Mark which parameters changed when the caller did not already know.
        var dirty = changed
        // Flags the caller left at zero are filled in from the composer: the scope gives 0x4 if
        // changed, else 0x2, and the index gives 0x20 if changed, else 0x10.
        if (changed and 0x6 == 0)
            dirty = dirty or (if (composer.changed(scope)) 0x4 else 0x2)
        if (changed and 0x30 == 0)
            dirty = dirty or (if (composer.changed(index)) 0x20 else 0x10)
        // Example: changed = 0x80 with both values unchanged gives dirty = 0x92, which skips.
        // changed = 0 gives 0x12, so the body runs.
        if (dirty and 0x93 == 0x92 && composer.skipping)
            composer.skipToGroupEnd()
        else {
            if (isTraceInProgress())
                traceEventStart(-632812321, dirty, -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)"
                )
            // The index must lie within items, or this lookup throws.
            val cat = items[index]
            composer.startReplaceGroup(565832822)
            val title = cat.name
            val selId = uiState.value.selectedCategoryId
            composer.startReplaceGroup(-1633490746)
            // The plain or makes both checks run on each pass, so their remembered values stay in
            // step. A new gate function or a different Category instance rebuilds the handler.
            val invalid = composer.changed(selectCategoryGated) or composer.changedInstance(cat)
            var onClick = composer.rememberedValue()
            if (invalid || onClick === Composer.Empty) {
                onClick = SelectCategoryClick(selectCategoryGated = selectCategoryGated, category = cat)
                composer.updateRememberedValue(onClick)
            }
            composer.endReplaceGroup()
            CategoryChip(
                name = title,
                selected = selId == cat.id,
                onClick = onClick as () -> Unit,
                composer, 0x0
            )
            composer.endReplaceGroup()
            if (isTraceInProgress())
                traceEventEnd()
        }
    }
}
