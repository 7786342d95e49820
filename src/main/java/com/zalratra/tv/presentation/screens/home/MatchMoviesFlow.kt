/*
 * Wraps a movie-list flow. Each collect call creates one MatchMoviesCollector around the given
 * collector, so every source list arrives downstream paired with the same fixed category.
 */
package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category
import com.zalratra.tv.domain.model.Movie
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that pairs a match category to a movie list.
 */
class MatchMoviesFlow(
    private val source: Flow<List<Movie>>,
    private val match: Category
) : Flow<Pair<Category, List<Movie>>> {
    override suspend fun collect(collector: FlowCollector<Pair<Category, List<Movie>>>) {
        source.collect(MatchMoviesCollector(collector, match))
    }
}
