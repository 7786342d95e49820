/*
 * Shows the fixed "Todas" chip at the head of the channel panel's category row. The chip is marked
 * selected when selectedCategoryId equals ALL_CATEGORY_ID. Tapping it passes that id to
 * onSelectCategory.
 */
package com.zalratra.mobile.ui.screens.live

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.zalratra.tv.presentation.screens.category.ALL_CATEGORY_ID

// Leading "Todas" chip of the channel panel; it selects the "_all_" category.
internal class ChannelPanelAllCategoryItem(
    private val selectedCategoryId: String?,
    private val onSelectCategory: (String) -> Unit,
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        // The body is skipped when bit 16 is set, bit 1 is clear and the composer is skipping.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -712042192, changed, -1,
                    "com.zalratra.mobile.ui.screens.live.ChannelPanel.<anonymous>.<anonymous>.<anonymous>.<anonymous> (LiveFullscreenPlayer.kt:462)",
                )
            }
            val selected = selectedCategoryId == ALL_CATEGORY_ID
            composer.startReplaceGroup(5004770)
            // Only the callback is compared, because the remembered lambda captures nothing else
            // that can change.
            val callbackChanged = composer.changed(onSelectCategory)
            var remembered = composer.rememberedValue()
            // A fresh lambda is stored on the first pass, when the slot is Composer.Empty, and
            // after any change of onSelectCategory. Otherwise the same handler object is reused.
            if (callbackChanged || remembered === Composer.Empty) {
                remembered = { onSelectCategory(ALL_CATEGORY_ID) }
                composer.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick = remembered as () -> Unit
            composer.endReplaceGroup()
            // Unlike the per-category chips, the label is a literal and not a category name.
            PanelChip("Todas", selected, onClick, composer, 6)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
