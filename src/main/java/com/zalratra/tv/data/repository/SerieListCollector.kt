package com.zalratra.tv.data.repository

import com.zalratra.tv.data.db.entities.SerieEntity
import com.zalratra.tv.data.mapper.toDomain
import com.zalratra.tv.domain.model.Serie
import kotlinx.coroutines.flow.FlowCollector

/**
 * Convierte cada lista de entidades de serie en modelos de dominio antes de reenviarla.
 */
class SerieListCollector<T>(
    private val collector: FlowCollector<List<Serie>>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Unchecked cast: a value that is not a List<SerieEntity> fails here or in map, surfacing
        // as an exception to the upstream collect.
        collector.emit((value as List<SerieEntity>).map { it.toDomain() })
    }
}
