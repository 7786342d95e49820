package com.zalratra.tv.data.repository

import com.zalratra.tv.data.db.entities.SerieEntity
import com.zalratra.tv.data.mapper.toDomain
import com.zalratra.tv.domain.model.Serie
import kotlinx.coroutines.flow.FlowCollector

/**
 * Convierte cada lista de entidades de serie en modelos de dominio antes de reenviarla.
 */
class SerieListCollector(
    private val collector: FlowCollector<List<Serie>>,
) : FlowCollector<List<SerieEntity>> {
    override suspend fun emit(value: List<SerieEntity>) {
        collector.emit(value.map { it.toDomain() })
    }
}
