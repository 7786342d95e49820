package com.zalratra.tv.data.repository

import com.zalratra.tv.data.db.entities.ChannelEntity
import com.zalratra.tv.domain.model.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flujo de canales de dominio obtenido a partir del flujo de entidades de canal.
 */
class ChannelListFlow(
    private val upstream: Flow<List<ChannelEntity>>,
) : Flow<List<Channel>> {
    override suspend fun collect(collector: FlowCollector<List<Channel>>) {
        // Cold flow: each collect call starts a new upstream collection, and every emitted entity
        // list is mapped again.
        upstream.collect(ChannelListCollector(collector))
    }
}
