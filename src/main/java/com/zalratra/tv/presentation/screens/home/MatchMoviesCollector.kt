package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category
import com.zalratra.tv.domain.model.Movie
import kotlinx.coroutines.flow.FlowCollector

/**
 * Tags each emitted movie list with the fixed match category.
 */
class MatchMoviesCollector(
    private val collector: FlowCollector<Pair<Category, List<Movie>>>,
    private val match: Category
) : FlowCollector<List<Movie>> {
    override suspend fun emit(value: List<Movie>) {
        return collector.emit(match to value)
    }
}
