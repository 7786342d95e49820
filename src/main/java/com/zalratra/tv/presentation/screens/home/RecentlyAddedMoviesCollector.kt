package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Movie
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/** Stores the recently added movies in the UI state. */
internal class RecentlyAddedMoviesCollector(
    private val viewModel: HomeViewModel,
) : FlowCollector<List<Movie>> {
    override suspend fun emit(value: List<Movie>) {
        // update retries the lambda on contention, so the copy must stay free of side effects.
        viewModel._uiState.update { it.copy(recentlyAddedMovies = value) }
    }
}
