/*
 * Wraps a serie entity list flow as a domain serie flow, collecting the source through
 * ObserveContinueWatchingSeriesMapCollector.
 */
package com.zalratra.tv.data.repository

import com.zalratra.tv.data.db.entities.SerieEntity
import com.zalratra.tv.domain.model.Serie
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveContinueWatchingSeriesMapFlow(
    private val sourceFlow: Flow<List<SerieEntity>>,
) : Flow<List<Serie>> {

    override suspend fun collect(collector: FlowCollector<List<Serie>>) {
        // Each call builds a fresh mapping collector around the given collector, so no state is
        // shared between collectors.
        sourceFlow.collect(ObserveContinueWatchingSeriesMapCollector(collector))
    }
}
