/*
 * Each collect call subscribes to upstream anew and wraps the caller's collector in this
 * movie-mapping collector, so every upstream entity list arrives converted, without caching.
 */
package com.zalratra.tv.data.repository

import com.zalratra.tv.domain.model.Movie
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import com.zalratra.tv.data.db.entities.MovieEntity

class ContentRepositoryObserveMoviesByCategoryFlow(private val upstream: Flow<List<MovieEntity>>) :
    Flow<List<Movie>> {
  override suspend fun collect(collector: FlowCollector<List<Movie>>) {
    upstream.collect(
          ContentRepositoryObserveMoviesByCategoryCollector(collector)
      )
  }
}
