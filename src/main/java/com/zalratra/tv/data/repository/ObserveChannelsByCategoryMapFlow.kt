/*
 * Turns a channel entity list flow into a domain channel flow, delegating every list to
 * ObserveChannelsByCategoryMapCollector.
 */
package com.zalratra.tv.data.repository

import com.zalratra.tv.data.db.entities.ChannelEntity
import com.zalratra.tv.domain.model.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveChannelsByCategoryMapFlow(
    private val sourceFlow: Flow<List<ChannelEntity>>,
) : Flow<List<Channel>> {

    override suspend fun collect(collector: FlowCollector<List<Channel>>) {
        // The source is collected once per downstream collect call, and each source list becomes
        // exactly one downstream emission.
        sourceFlow.collect(ObserveChannelsByCategoryMapCollector(collector))
    }
}
