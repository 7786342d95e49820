package com.zalratra.tv.presentation.screens.home

/** Maps the config to its extra rows; a null config gives no extra rows. */
class ExtraRowsMappedFlow(
    private val source: kotlinx.coroutines.flow.Flow<com.zalratra.tv.domain.model.AppConfig?>,
) : kotlinx.coroutines.flow.Flow<List<com.zalratra.tv.domain.model.ExtraRow>> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<List<com.zalratra.tv.domain.model.ExtraRow>>) {
        // Every config emission yields a list, so collectors of the rows see an empty list rather
        // than nothing while the config is absent.
        source.collect { config -> collector.emit(config?.extraRows ?: emptyList()) }
    }
}
