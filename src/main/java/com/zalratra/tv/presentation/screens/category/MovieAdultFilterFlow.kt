/*
 * Collecting this flow collects the upstream flow through a MovieAdultFilterCollector that wraps
 * the caller's collector.
 */
package com.zalratra.tv.presentation.screens.category

import com.zalratra.tv.domain.model.Movie
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MovieAdultFilterFlow(
    private val upstream: Flow<List<Movie>>,
) : Flow<List<Movie>> {
    override suspend fun collect(collector: FlowCollector<List<Movie>>) {
        // Each collect call builds a new wrapper, so separate collectors share no state.
        upstream.collect(MovieAdultFilterCollector(collector))
    }
}
