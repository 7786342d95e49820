/*
 * Adapts a downstream collector of domain channels so it accepts lists of channel database
 * entities.
 */
package com.zalratra.tv.data.repository

import com.zalratra.tv.data.db.entities.ChannelEntity
import com.zalratra.tv.data.mapper.toDomain
import com.zalratra.tv.domain.model.Channel
import kotlinx.coroutines.flow.FlowCollector

class ObserveRecentChannelsMapCollector(
    private val downstream: FlowCollector<List<Channel>>
) : FlowCollector<List<ChannelEntity>> {
  override suspend fun emit(value: List<ChannelEntity>) {
    downstream.emit(value.map { it.toDomain() })
  }
}
