/*
 * Collector that copies each received Boolean into the view model's UI state as its isEmpty flag.
 */
package com.zalratra.tv.presentation.screens.category

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

private class InitializeEmptyCollector(
    private val viewModel: CategoryViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        viewModel._uiState.update { it.copy(isEmpty = value) }
    }
}
