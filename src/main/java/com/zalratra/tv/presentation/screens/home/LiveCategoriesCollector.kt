package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category
import kotlinx.coroutines.flow.FlowCollector

/** Forwards the live categories of each UI state. */
class LiveCategoriesCollector(
    private val downstream: FlowCollector<List<Category>>,
) : FlowCollector<HomeUiState> {
    override suspend fun emit(value: HomeUiState) {
        // Each UI state is forwarded, so an unchanged category list is emitted again.
        downstream.emit(value.liveCategories)
    }
}
