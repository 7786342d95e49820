/*
 * Maps each movie entity list from the upstream flow to domain movies and hands the result to the
 * downstream collector.
 */
package com.zalratra.tv.data.repository

import com.zalratra.tv.data.db.entities.MovieEntity
import com.zalratra.tv.data.mapper.toDomain
import com.zalratra.tv.domain.model.Movie
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveContinueWatchingMoviesMapCollector(
    private val collector: FlowCollector<List<Movie>>,
) : FlowCollector<List<MovieEntity>> {

    override suspend fun emit(value: List<MovieEntity>) {
        // One emission in gives one emission out; an empty list yields an empty domain list, never
        // a skipped emission.
        collector.emit(value.map(MovieEntity::toDomain))
    }
}
