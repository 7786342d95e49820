/*
 * Wraps a flow of movie lists as a flow of movie row content, handing each list to a
 * ContentMoviesCollector.
 */
package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.ExtraRow
import com.zalratra.tv.domain.model.Movie
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ContentMoviesFlow(
    private val flow: Flow<List<Movie>>,
    private val config: ExtraRow,
    private val categoryId: String,
) : Flow<ExtraRowContent.Movies> {
    override suspend fun collect(collector: FlowCollector<ExtraRowContent.Movies>) {
        // Each collect builds a fresh collector and collects upstream anew.
        flow.collect(ContentMoviesCollector(collector, config, categoryId))
    }
}
