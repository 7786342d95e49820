/*
 * Each collect call subscribes to upstream anew and wraps the caller's collector in the
 * series-mapping collector, so every upstream entity list arrives converted, without caching.
 */
package com.zalratra.tv.data.repository

import com.zalratra.tv.domain.model.Serie
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import com.zalratra.tv.data.db.entities.SerieEntity

class ContentRepositoryObserveFavoriteSeriesFlow(private val upstream: Flow<List<SerieEntity>>) :
    Flow<List<Serie>> {
  override suspend fun collect(collector: FlowCollector<List<Serie>>) {
    upstream.collect(
          ContentRepositoryObserveFavoriteSeriesCollector(collector)
      )
  }
}
