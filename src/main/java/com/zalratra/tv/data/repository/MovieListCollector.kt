package com.zalratra.tv.data.repository

import com.zalratra.tv.data.db.entities.MovieEntity
import com.zalratra.tv.data.mapper.toDomain
import com.zalratra.tv.domain.model.Movie
import kotlinx.coroutines.flow.FlowCollector

/**
 * Convierte cada lista de entidades de pelicula en modelos de dominio antes de reenviarla.
 */
class MovieListCollector<T>(
    private val collector: FlowCollector<List<Movie>>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Unchecked cast: a value that is not a List<MovieEntity> fails here or in map, surfacing
        // as an exception to the upstream collect.
        collector.emit((value as List<MovieEntity>).map { it.toDomain() })
    }
}
