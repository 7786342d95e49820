/*
 * Each call to collect runs the source flow once and maps every entity list it emits into domain
 * channels for the caller.
 */
package com.zalratra.tv.data.repository

import com.zalratra.tv.domain.model.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import com.zalratra.tv.data.db.entities.ChannelEntity

class ObserveRecentChannelsMapFlow(private val source: Flow<List<ChannelEntity>>) : Flow<List<Channel>> {
  override suspend fun collect(collector: FlowCollector<List<Channel>>) {
    source.collect(ObserveRecentChannelsMapCollector(collector))
  }
}
