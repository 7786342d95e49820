package com.zalratra.tv.data.repository

import com.zalratra.tv.data.db.entities.ChannelEntity
import com.zalratra.tv.data.mapper.toDomain
import com.zalratra.tv.domain.model.Channel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Convierte cada lista de entidades de canal en modelos de dominio antes de reenviarla.
 */
class ChannelListCollector(
    private val collector: FlowCollector<List<Channel>>,
) : FlowCollector<List<ChannelEntity>> {
    override suspend fun emit(value: List<ChannelEntity>) {
        collector.emit(value.map { it.toDomain() })
    }
}
