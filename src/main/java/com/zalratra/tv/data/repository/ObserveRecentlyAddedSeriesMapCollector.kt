/*
 * Adapts a downstream collector of domain series so it accepts lists of series database entities.
 */
package com.zalratra.tv.data.repository

import com.zalratra.tv.data.db.entities.SerieEntity
import com.zalratra.tv.data.mapper.toDomain
import com.zalratra.tv.domain.model.Serie
import kotlinx.coroutines.flow.FlowCollector

class ObserveRecentlyAddedSeriesMapCollector(
    private val downstream: FlowCollector<List<Serie>>
) : FlowCollector<List<SerieEntity>> {
  override suspend fun emit(value: List<SerieEntity>) {
    downstream.emit(value.map { it.toDomain() })
  }
}
