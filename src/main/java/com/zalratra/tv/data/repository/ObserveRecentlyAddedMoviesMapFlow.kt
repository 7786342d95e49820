/*
 * Each call to collect runs the source flow once and maps every entity list it emits into domain
 * movies for the caller.
 */
package com.zalratra.tv.data.repository

import com.zalratra.tv.domain.model.Movie
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import com.zalratra.tv.data.db.entities.MovieEntity

class ObserveRecentlyAddedMoviesMapFlow(private val source: Flow<List<MovieEntity>>) : Flow<List<Movie>> {
  override suspend fun collect(collector: FlowCollector<List<Movie>>) {
    source.collect(ObserveRecentlyAddedMoviesMapCollector(collector))
  }
}
