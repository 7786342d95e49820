/*
 * Maps a HomeUiState flow to its live-category lists. Collecting it collects the source and passes
 * each state's liveCategories on through NewsCategoriesCollector.
 */
package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NewsCategoriesFlow(
    private val source: Flow<HomeUiState>,
) : Flow<List<Category>> {
    override suspend fun collect(collector: FlowCollector<List<Category>>) {
        source.collect(NewsCategoriesCollector(collector))
    }
}
