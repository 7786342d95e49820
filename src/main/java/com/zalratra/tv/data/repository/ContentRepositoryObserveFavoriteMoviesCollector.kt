package com.zalratra.tv.data.repository

import com.zalratra.tv.data.db.entities.MovieEntity
import com.zalratra.tv.data.mapper.toDomain
import com.zalratra.tv.domain.model.Movie
import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns one entity list into one domain list, so list order and empty lists are kept.
 */
class ContentRepositoryObserveFavoriteMoviesCollector(private val downstream: FlowCollector<List<Movie>>) :
    FlowCollector<List<MovieEntity>> {
  override suspend fun emit(value: List<MovieEntity>) {
    // Suspends until downstream handles the mapped list, so upstream waits.
    downstream.emit(value.map {
          it.toDomain()
        })
  }
}
