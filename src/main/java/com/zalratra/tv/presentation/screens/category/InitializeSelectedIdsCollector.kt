/*
 * Replaces the selectedIds set in the view model's UI state with each emitted set, so the last
 * emission wins.
 */
package com.zalratra.tv.presentation.screens.category

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

private class InitializeSelectedIdsCollector(
    private val viewModel: CategoryViewModel
) : FlowCollector<Set<String>> {

    override suspend fun emit(value: Set<String>) {
        viewModel._uiState.update { current ->
            current.copy(selectedIds = value)
        }
    }
}
