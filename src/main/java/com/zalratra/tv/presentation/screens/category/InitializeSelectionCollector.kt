/*
 * Stores each emitted category list and local id in the UI state, then selects a category only
 * while none is selected.
 */
package com.zalratra.tv.presentation.screens.category

import com.zalratra.tv.domain.model.Category

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

private class InitializeSelectionCollector(
    private val viewModel: CategoryViewModel,
    private val defaultId: String?
) : FlowCollector<Pair<List<Category>, String?>> {

    override suspend fun emit(value: Pair<List<Category>, String?>) {
        val categories = value.first
        val localId = value.second
        val currentSelected: String? = viewModel._uiState.value.selectedCategoryId
        // Chosen in order defaultId, current selection, first category; e.g. no default, none
        // selected, categories [a, b] selects a, and an empty list selects nothing.
        val effectiveId = defaultId ?: currentSelected ?: categories.firstOrNull()?.id
        viewModel._uiState.update { current ->
            current.copy(categories = categories, localCategoryId = localId)
        }
        // Only auto-select when nothing has been selected yet
        if (effectiveId != null && currentSelected == null) {
            viewModel.selectCategory(effectiveId)
        }
    }
}
