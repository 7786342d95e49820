package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category

class LocalCategoriesFlow(
    private val source: kotlinx.coroutines.flow.Flow<HomeUiState>,
) : kotlinx.coroutines.flow.Flow<List<Category>> {
    /**
     * Emits the live categories on every state change, even when they are unchanged.
     */
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<List<Category>>) {
        source.collect { state -> collector.emit(state.liveCategories) }
    }
}
