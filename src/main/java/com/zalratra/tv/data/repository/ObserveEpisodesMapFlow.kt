/*
 * Exposes an episode entity list flow as a domain episode flow via ObserveEpisodesMapCollector.
 */
package com.zalratra.tv.data.repository

import com.zalratra.tv.data.db.entities.EpisodeEntity
import com.zalratra.tv.domain.model.Episode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveEpisodesMapFlow(
    private val sourceFlow: Flow<List<EpisodeEntity>>,
) : Flow<List<Episode>> {

    override suspend fun collect(collector: FlowCollector<List<Episode>>) {
        // Re-collects the source for every downstream collector, emitting one mapped list per
        // source list.
        sourceFlow.collect(ObserveEpisodesMapCollector(collector))
    }
}
