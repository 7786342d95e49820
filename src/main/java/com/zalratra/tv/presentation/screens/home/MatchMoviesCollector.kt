package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category
import com.zalratra.tv.domain.model.Movie
import kotlinx.coroutines.flow.FlowCollector

/**
 * Tags each emitted movie list with the fixed match category; non-list values fail the cast.
 */
class MatchMoviesCollector<T>(
    private val collector: FlowCollector<Pair<Category, List<Movie>>>,
    private val match: Category
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val value: List<Movie> = value as List<Movie>
        return collector.emit(match to value)
    }
}
