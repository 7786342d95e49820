/*
 * Adapts a downstream collector of domain movies so it accepts lists of movie database entities.
 */
package com.zalratra.tv.data.repository

import com.zalratra.tv.data.db.entities.MovieEntity
import com.zalratra.tv.data.mapper.toDomain
import com.zalratra.tv.domain.model.Movie
import kotlinx.coroutines.flow.FlowCollector

class ObserveRecentlyAddedMoviesMapCollector(
    private val downstream: FlowCollector<List<Movie>>
) : FlowCollector<List<MovieEntity>> {
  override suspend fun emit(value: List<MovieEntity>) {
    downstream.emit(value.map { it.toDomain() })
  }
}
