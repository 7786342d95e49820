package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.AppConfig
import com.zalratra.tv.domain.model.ExtraRow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps the config to its extra rows; a null config gives no extra rows. */
class ExtraRowsMappedFlow(
    private val source: Flow<AppConfig?>,
) : Flow<List<ExtraRow>> {
    override suspend fun collect(collector: FlowCollector<List<ExtraRow>>) {
        // Every config emission yields a list, so collectors of the rows see an empty list rather
        // than nothing while the config is absent.
        source.collect { config -> collector.emit(config?.extraRows ?: emptyList()) }
    }
}
