/*
 * Exposes an upstream flow of SerieEntity lists as a flow of Serie lists; nothing runs until
 * collect is called.
 */
package com.zalratra.tv.data.repository

import com.zalratra.tv.data.db.entities.SerieEntity
import com.zalratra.tv.domain.model.Serie
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Observes series for a category.
 */
class ObserveSeriesByCategoryFlow(
    private val upstream: Flow<List<SerieEntity>>,
) : Flow<List<Serie>> {
    override suspend fun collect(collector: FlowCollector<List<Serie>>) {
        // Each call collects upstream again through a new mapping collector.
        upstream.collect(ObserveSeriesByCategoryCollector(collector))
    }
}
