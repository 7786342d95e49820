package com.zalratra.tv.data.repository

import com.zalratra.tv.data.db.entities.ChannelEntity
import com.zalratra.tv.data.mapper.toDomain
import com.zalratra.tv.domain.model.Channel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Convierte cada lista de entidades de canal en modelos de dominio antes de reenviarla.
 */
class ChannelListCollector<T>(
    private val collector: FlowCollector<List<Channel>>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Unchecked cast: a value that is not a List<ChannelEntity> fails here or in map,
        // surfacing as an exception to the upstream collect.
        collector.emit((value as List<ChannelEntity>).map { it.toDomain() })
    }
}
