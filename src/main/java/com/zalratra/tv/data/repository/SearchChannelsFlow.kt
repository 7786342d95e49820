/*
 * Turns a flow of ChannelEntity lists into a flow of Channel lists by collecting upstream through
 * a SearchChannelsCollector.
 */
package com.zalratra.tv.data.repository

import com.zalratra.tv.data.db.entities.ChannelEntity
import com.zalratra.tv.domain.model.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SearchChannelsFlow(
    private val upstream: Flow<List<ChannelEntity>>,
) : Flow<List<Channel>> {
    override suspend fun collect(collector: FlowCollector<List<Channel>>) {
        upstream.collect(SearchChannelsCollector(collector))
    }
}
