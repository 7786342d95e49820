/*
 * Turns a flow of SerieEntity lists into a flow of Serie lists by collecting upstream through a
 * SearchSeriesCollector.
 */
package com.zalratra.tv.data.repository

import com.zalratra.tv.data.db.entities.SerieEntity
import com.zalratra.tv.domain.model.Serie
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SearchSeriesFlow(
    private val upstream: Flow<List<SerieEntity>>,
) : Flow<List<Serie>> {
    override suspend fun collect(collector: FlowCollector<List<Serie>>) {
        upstream.collect(SearchSeriesCollector(collector))
    }
}
