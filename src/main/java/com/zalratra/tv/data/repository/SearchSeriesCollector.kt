/*
 * Forwards each SerieEntity list to the wrapped collector as a Serie list.
 */
package com.zalratra.tv.data.repository

import com.zalratra.tv.data.db.entities.SerieEntity
import com.zalratra.tv.data.mapper.toDomain
import com.zalratra.tv.domain.model.Serie
import kotlinx.coroutines.flow.FlowCollector

class SearchSeriesCollector(
    private val collector: FlowCollector<List<Serie>>,
) : FlowCollector<List<SerieEntity>> {
    override suspend fun emit(value: List<SerieEntity>) {
        collector.emit(value.map { it.toDomain() })
    }
}
