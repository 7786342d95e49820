/*
 * Renders one entry of a lazy category list: it takes the category at the given index, marks it
 * selected when its id equals selectedCategoryId, and shows it as a PanelChip. The click handler
 * is a SelectCategoryAction kept in the composer's remembered slot and rebuilt only when the
 * callback or the category instance changes. When selectedCategoryId is null, no chip is selected.
 */
package com.zalratra.mobile.ui.screens.live

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.zalratra.tv.domain.model.Category

// Item content of the category list: renders a chip per category that selects it.
class CategoryItem(
    private val items: List<Category>,
    private val selectedCategoryId: String?,
    private val onSelectCategory: (String) -> Unit,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
        // When the bits under mask 6 are clear, the caller left the scope unsettled, so it is
        // compared here and recorded as 4 if changed or 2 if not.
        var dirty = if ((changed and 6) == 0) {
            (if (composer.changed(scope)) 4 else 2) or changed
        } else {
            changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // The body is skipped only when the masked flags equal 146; for example, changed 128 with
        // scope and index unchanged gives 128 or 2 or 16 = 146.
        if ((dirty and 0x93) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -632812321, dirty, -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)",
                )
            }
            // Throws if the index lies outside the captured list.
            val category = items[index]
            composer.startReplaceGroup(-317983723)
            val name = category.name
            val selected = selectedCategoryId == category.id
            composer.startReplaceGroup(-1633490746)
            // With or, both comparisons always run, so each one keeps its own slot in the composer
            // on every pass.
            val invalid = composer.changed(onSelectCategory) or composer.changedInstance(category)
            var remembered = composer.rememberedValue()
            if (invalid || remembered === Composer.Empty) {
                remembered = SelectCategoryAction(onSelectCategory, category)
                composer.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick = remembered as () -> Unit
            composer.endReplaceGroup()
            PanelChip(name, selected, onClick, composer, 0)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
