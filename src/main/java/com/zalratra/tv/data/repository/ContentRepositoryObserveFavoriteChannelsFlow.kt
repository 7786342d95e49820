/*
 * Each collect call subscribes to upstream anew and wraps the caller's collector in the
 * channel-mapping collector, so every entity list upstream emits arrives converted, nothing is
 * cached.
 */
package com.zalratra.tv.data.repository

import com.zalratra.tv.domain.model.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import com.zalratra.tv.data.db.entities.ChannelEntity

class ContentRepositoryObserveFavoriteChannelsFlow(private val upstream: Flow<List<ChannelEntity>>) :
    Flow<List<Channel>> {
  override suspend fun collect(collector: FlowCollector<List<Channel>>) {
    upstream.collect(
          ContentRepositoryObserveFavoriteChannelsCollector(collector)
      )
  }
}
