/*
 * Builds each lazy-list row of a track menu from items[index]: an unsupported option gets a
 * suffixed label and a disabled MenuRow, and the row's selected state mirrors the option.
 */
package com.zalratra.mobile.ui.screens.player

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.zalratra.tv.presentation.screens.player.TrackOption

internal class TrackMenuItemContent(
    private val items: List<TrackOption>,
    private val onSelect: (TrackOption) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        val option = items[index]
        val label = if (option.isSupported) option.label else option.label + " (no compatible)"
        val rowSelected = option.isSelected
        val enabled = option.isSupported
        // Keyed on onSelect and option, so the same action object survives recomposition until
        // either one changes.
        val action = remember(onSelect, option) { TrackOptionSelectAction(onSelect, option) }
        MenuRow(
            label = label,
            selected = rowSelected,
            enabled = enabled,
            onClick = action,
        )
    }
}
