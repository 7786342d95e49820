/*
 * Turns a flow of MovieEntity lists into a flow of Movie lists by collecting upstream through a
 * SearchMoviesCollector.
 */
package com.zalratra.tv.data.repository

import com.zalratra.tv.data.db.entities.MovieEntity
import com.zalratra.tv.domain.model.Movie
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SearchMoviesFlow(
    private val upstream: Flow<List<MovieEntity>>,
) : Flow<List<Movie>> {
    override suspend fun collect(collector: FlowCollector<List<Movie>>) {
        upstream.collect(SearchMoviesCollector(collector))
    }
}
