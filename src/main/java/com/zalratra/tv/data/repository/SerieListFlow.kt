package com.zalratra.tv.data.repository

import com.zalratra.tv.data.db.entities.SerieEntity
import com.zalratra.tv.domain.model.Serie
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flujo de series de dominio obtenido a partir del flujo de entidades de serie.
 */
class SerieListFlow(
    private val upstream: Flow<List<SerieEntity>>,
) : Flow<List<Serie>> {
    override suspend fun collect(collector: FlowCollector<List<Serie>>) {
        // Cold flow: each collect call starts a new upstream collection, and every emitted entity
        // list is mapped again.
        upstream.collect(SerieListCollector(collector))
    }
}
