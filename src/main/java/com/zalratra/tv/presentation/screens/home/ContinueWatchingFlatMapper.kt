package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Movie
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Switches to the continue-watching flow for the latest emitted value.
 *
 * Flow semantics:
 * - `emitAll` forwards every emission from the child flow to the collector.
 */
private class ContinueWatchingFlatMapper(
    private val viewModel: HomeViewModel
) {
    suspend fun invoke(
        collector: FlowCollector<List<Movie>>,
        now: Long
    ) {
        // Look back 48 hours (in milliseconds) from the emitted value.
        val cutoff = now - HomeViewModel.CONTINUE_WATCHING_TTL_MS
        // The cutoff is fixed per emitted value; e.g. a value of 200,000,000 gives a cutoff of
        // 27,200,000, so only a new emission moves the window.
        collector.emitAll(viewModel.contentRepository.observeContinueWatchingMovies(cutoff))
    }
}
