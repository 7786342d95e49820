/*
 * Overwrites the series list in the view model's UI state with each emitted list; other fields
 * stay unchanged.
 */
package com.zalratra.tv.presentation.screens.category

import com.zalratra.tv.domain.model.Serie

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

private class InitializeSeriesCollector(
    private val viewModel: CategoryViewModel
) : FlowCollector<List<Serie>> {
    override suspend fun emit(value: List<Serie>) {
        viewModel._uiState.update { it.copy(series = value) }
    }
}
