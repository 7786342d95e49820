/*
 * Composes one poster card of the grid for the item at a given index.
 */
package com.zalratra.mobile.ui.screens.category

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

internal class GridPosterItem(
    private val items: List<GridItem>,
    private val keyboard: SoftwareKeyboardController?,
    private val onItemClick: (Int) -> Unit,
    private val searching: MutableState<Boolean>,
) {
    @Composable
    fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        // The index must be valid for items, or this throws.
        val item = items[index]
        // During a search, the software keyboard is hidden first, if there is one; then
        // onItemClick gets the item's id.
        val onClick = {
            if (searching.value) keyboard?.hide()
            onItemClick(item.id)
        }
        PosterGridCard(item = item, onClick = onClick)
    }
}
