/*
 * Adapts a downstream collector of Serie lists so it can receive SerieEntity lists from an
 * upstream flow.
 */
package com.zalratra.tv.data.repository

import com.zalratra.tv.data.db.entities.SerieEntity
import com.zalratra.tv.data.mapper.toDomain
import com.zalratra.tv.domain.model.Serie
import kotlinx.coroutines.flow.FlowCollector

class ObserveSeriesByCategoryCollector(
    private val collector: FlowCollector<List<Serie>>,
) : FlowCollector<List<SerieEntity>> {
    override suspend fun emit(value: List<SerieEntity>) {
        // An empty entity list still emits an empty Serie list.
        collector.emit(value.map { it.toDomain() })
    }
}
