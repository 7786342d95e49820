package com.zalratra.tv.data.repository

import com.zalratra.tv.data.db.entities.MovieEntity
import com.zalratra.tv.domain.model.Movie
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flujo de peliculas de dominio obtenido a partir del flujo de entidades de pelicula.
 */
class MovieListFlow(
    private val upstream: Flow<List<MovieEntity>>,
) : Flow<List<Movie>> {
    override suspend fun collect(collector: FlowCollector<List<Movie>>) {
        // Cold flow: each collect call starts a new upstream collection, and every emitted entity
        // list is mapped again.
        upstream.collect(MovieListCollector(collector))
    }
}
