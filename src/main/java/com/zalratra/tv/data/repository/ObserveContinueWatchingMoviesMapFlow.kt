/*
 * Presents a movie entity list flow as a domain movie flow, mapping each list through
 * ObserveContinueWatchingMoviesMapCollector.
 */
package com.zalratra.tv.data.repository

import com.zalratra.tv.data.db.entities.MovieEntity
import com.zalratra.tv.domain.model.Movie
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveContinueWatchingMoviesMapFlow(
    private val sourceFlow: Flow<List<MovieEntity>>,
) : Flow<List<Movie>> {

    override suspend fun collect(collector: FlowCollector<List<Movie>>) {
        // Completes only when the source completes or fails, since it simply suspends in the
        // source's collect.
        sourceFlow.collect(ObserveContinueWatchingMoviesMapCollector(collector))
    }
}
