package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Serie
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/** Stores the recently added series in the UI state. */
internal class RecentlyAddedSeriesCollector(
    private val viewModel: HomeViewModel,
) : FlowCollector<List<Serie>> {
    override suspend fun emit(value: List<Serie>) {
        // Each emission replaces the whole series list; an empty list clears the row rather than
        // keeping older items.
        viewModel._uiState.update { it.copy(recentlyAddedSeries = value) }
    }
}
