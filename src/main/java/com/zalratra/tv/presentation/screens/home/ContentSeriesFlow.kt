/*
 * Wraps a flow of series lists as a flow of series row content, handing each list to a
 * ContentSeriesCollector.
 */
package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.ExtraRow
import com.zalratra.tv.domain.model.Serie
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ContentSeriesFlow(
    private val flow: Flow<List<Serie>>,
    private val config: ExtraRow,
    private val categoryId: String,
) : Flow<ExtraRowContent.Series> {
    override suspend fun collect(collector: FlowCollector<ExtraRowContent.Series>) {
        // Each collect builds a fresh collector and collects upstream anew.
        flow.collect(ContentSeriesCollector(collector, config, categoryId))
    }
}
