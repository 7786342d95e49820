/*
 * Each call to collect runs the source flow once and maps every entity list it emits into domain
 * series for the caller.
 */
package com.zalratra.tv.data.repository

import com.zalratra.tv.domain.model.Serie
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import com.zalratra.tv.data.db.entities.SerieEntity

class ObserveRecentlyAddedSeriesMapFlow(private val source: Flow<List<SerieEntity>>) : Flow<List<Serie>> {
  override suspend fun collect(collector: FlowCollector<List<Serie>>) {
    source.collect(ObserveRecentlyAddedSeriesMapCollector(collector))
  }
}
