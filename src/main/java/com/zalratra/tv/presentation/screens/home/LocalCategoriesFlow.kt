/*
 * Maps each HomeUiState from the source to its live category list, emitting once per upstream
 * state, repeats included.
 */
package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LocalCategoriesFlow(
    private val source: Flow<HomeUiState>,
) : Flow<List<Category>> {
    override suspend fun collect(collector: FlowCollector<List<Category>>) {
        source.collect { state -> collector.emit(state.liveCategories) }
    }
}
