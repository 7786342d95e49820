package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps UI states of [source] to their live categories. */
class LiveCategoriesFlow(
    private val source: Flow<HomeUiState>,
) : Flow<List<Category>> {
    override suspend fun collect(collector: FlowCollector<List<Category>>) {
        // Source is collected only while this flow is collected; no filtering of repeated lists
        // happens here.
        source.collect(LiveCategoriesCollector(collector))
    }
}
