/*
 * Renders one row of a lazy channel list by passing the channel at the given index to
 * ChannelPanelRow, along with a selected flag and a click handler. A row counts as selected only
 * when currentId is non-null and equals the channel's streamId, so a null currentId leaves every
 * row unselected. The handler is a SelectChannelAction that is cached in the composer and replaced
 * only when onSelect or the channel instance differs from the last pass.
 */
package com.zalratra.mobile.ui.screens.live

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.zalratra.tv.domain.model.Channel

// Item content of the channel list: renders a row per channel, marking the current one.
class ChannelItem(
    private val items: List<Channel>,
    private val currentId: Int?,
    private val onSelect: (Channel) -> Unit,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
        var dirty = if ((changed and 6) == 0) {
            (if (composer.changed(scope)) 4 else 2) or changed
        } else {
            changed
        }
        // Index bits 16 (unchanged) or 32 (changed) are added only when the caller did not already
        // set them under mask 0x30.
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // When the composer is skipping and scope, index and the caller's bit 128 all show no
        // change, the whole row is left as it was.
        if ((dirty and 0x93) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -632812321, dirty, -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)",
                )
            }
            // The index must fall within items, which is the list the lazy list was built from.
            val channel = items[index]
            composer.startReplaceGroup(-369396194)
            val selected = currentId != null && channel.streamId == currentId
            composer.startReplaceGroup(-1633490746)
            val invalid = composer.changed(onSelect) or composer.changedInstance(channel)
            // On the first pass the slot holds Composer.Empty, so a handler is always created
            // then.
            var remembered = composer.rememberedValue()
            if (invalid || remembered === Composer.Empty) {
                remembered = SelectChannelAction(onSelect, channel)
                composer.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick = remembered as () -> Unit
            composer.endReplaceGroup()
            ChannelPanelRow(channel, selected, onClick, composer, 0)
            // This closes the group opened before the selected check; each start must be matched
            // by an end in the same branch.
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
