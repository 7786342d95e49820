/*
 * Writes each emitted list of extra rows into the home view model's UI state, replacing the
 * previous rows and keeping every other field.
 */
package com.zalratra.tv.presentation.screens.home

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Final state writer for loaded extra rows.
 */
private class ExtraRowsCollector(
    private val viewModel: HomeViewModel
) : FlowCollector<List<ExtraRowContent>> {
    override suspend fun emit(value: List<ExtraRowContent>) {
        // Each emission replaces the whole list, so an empty list clears all extra rows.
        viewModel._uiState.update { current ->
            current.copy(extraRows = value)
        }
    }
}
