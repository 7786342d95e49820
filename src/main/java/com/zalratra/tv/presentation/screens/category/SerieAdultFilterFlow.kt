/*
 * Collecting this flow collects the upstream flow through a SerieAdultFilterCollector that wraps
 * the caller's collector.
 */
package com.zalratra.tv.presentation.screens.category

import com.zalratra.tv.domain.model.Serie
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SerieAdultFilterFlow(
    private val upstream: Flow<List<Serie>>,
) : Flow<List<Serie>> {
    override suspend fun collect(collector: FlowCollector<List<Serie>>) {
        // Each collect call builds a new wrapper, so separate collectors share no state.
        upstream.collect(SerieAdultFilterCollector(collector))
    }
}
