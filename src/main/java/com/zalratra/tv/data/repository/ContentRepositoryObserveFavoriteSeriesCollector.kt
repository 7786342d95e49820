package com.zalratra.tv.data.repository

import com.zalratra.tv.data.db.entities.SerieEntity
import com.zalratra.tv.data.mapper.toDomain
import com.zalratra.tv.domain.model.Serie
import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns one entity list into one domain list, so list order and empty lists are kept.
 */
class ContentRepositoryObserveFavoriteSeriesCollector(private val downstream: FlowCollector<List<Serie>>) :
    FlowCollector<List<SerieEntity>> {
  override suspend fun emit(value: List<SerieEntity>) {
    // Suspends until downstream handles the mapped list, so upstream waits.
    downstream.emit(value.map {
          it.toDomain()
        })
  }
}
