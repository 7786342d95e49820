/*
 * Converts each emitted list of channel entities to domain channels and forwards it to the wrapped
 * downstream collector.
 */
package com.zalratra.tv.data.repository

import com.zalratra.tv.data.db.entities.ChannelEntity
import com.zalratra.tv.data.mapper.toDomain
import com.zalratra.tv.domain.model.Channel
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveChannelsByCategoryMapCollector(
    private val collector: FlowCollector<List<Channel>>,
) : FlowCollector<List<ChannelEntity>> {

    override suspend fun emit(value: List<ChannelEntity>) {
        collector.emit(value.map(ChannelEntity::toDomain))
    }
}
