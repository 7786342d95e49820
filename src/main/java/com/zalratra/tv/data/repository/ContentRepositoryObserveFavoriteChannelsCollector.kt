package com.zalratra.tv.data.repository

import com.zalratra.tv.data.db.entities.ChannelEntity
import com.zalratra.tv.data.mapper.toDomain
import com.zalratra.tv.domain.model.Channel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns one entity list into one domain list, so list order and empty lists are kept.
 */
class ContentRepositoryObserveFavoriteChannelsCollector(private val downstream: FlowCollector<List<Channel>>) :
    FlowCollector<List<ChannelEntity>> {
  override suspend fun emit(value: List<ChannelEntity>) {
    // Suspends until downstream handles the mapped list, so upstream waits for slow consumers.
    downstream.emit(value.map {
          it.toDomain()
        })
  }
}
