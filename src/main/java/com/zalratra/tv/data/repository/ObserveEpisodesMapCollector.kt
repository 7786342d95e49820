/*
 * Maps each list of episode entities emitted upstream into domain episodes and forwards it
 * downstream.
 */
package com.zalratra.tv.data.repository

import com.zalratra.tv.data.db.entities.EpisodeEntity
import com.zalratra.tv.data.mapper.toDomain
import com.zalratra.tv.domain.model.Episode
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveEpisodesMapCollector(
    private val collector: FlowCollector<List<Episode>>,
) : FlowCollector<List<EpisodeEntity>> {

    override suspend fun emit(value: List<EpisodeEntity>) {
        collector.emit(value.map(EpisodeEntity::toDomain))
    }
}
