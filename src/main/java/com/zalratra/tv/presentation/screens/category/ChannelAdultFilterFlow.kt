package com.zalratra.tv.presentation.screens.category

import com.zalratra.tv.domain.model.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Remove da lista os canais cuja categoria é adulta.
 */
class ChannelAdultFilterFlow(
    private val upstream: Flow<List<Channel>>,
) : Flow<List<Channel>> {
    /**
     * Each collection wraps its own collector, so the filter runs on every list the upstream
     * emits.
     */
    override suspend fun collect(collector: FlowCollector<List<Channel>>) {
        upstream.collect(ChannelAdultFilterCollector(collector))
    }
}
