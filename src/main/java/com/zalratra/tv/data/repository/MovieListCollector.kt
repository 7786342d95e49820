package com.zalratra.tv.data.repository

import com.zalratra.tv.data.db.entities.MovieEntity
import com.zalratra.tv.data.mapper.toDomain
import com.zalratra.tv.domain.model.Movie
import kotlinx.coroutines.flow.FlowCollector

/**
 * Convierte cada lista de entidades de pelicula en modelos de dominio antes de reenviarla.
 */
class MovieListCollector(
    private val collector: FlowCollector<List<Movie>>,
) : FlowCollector<List<MovieEntity>> {
    override suspend fun emit(value: List<MovieEntity>) {
        collector.emit(value.map { it.toDomain() })
    }
}
