package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Movie
import com.zalratra.tv.utils.isAdultCategoryName
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Collects content updates and applies category filters.
 */
private class ContinueWatchingCollector(
    private val viewModel: HomeViewModel
) : FlowCollector<List<Movie>> {
    /**
     * Each emission replaces the whole continue-watching list, so an empty input clears the row
     * rather than keeping older entries.
     */
    override suspend fun emit(value: List<Movie>) {
        viewModel._uiState.update { current ->
            current.copy(
                // Drop movies whose category is an adult category.
                continueWatching = value.filterNot { it.categoryName.isAdultCategoryName() }
            )
        }
    }
}
