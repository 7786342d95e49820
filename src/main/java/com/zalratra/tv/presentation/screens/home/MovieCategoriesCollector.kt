/*
 * Sends every UI state's movie category list downstream with no filtering or deduplication, so an
 * unchanged list is emitted again with each new state.
 */
package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each HomeUiState to its movieCategories.
 */
class MovieCategoriesCollector(private val collector: FlowCollector<List<Category>>) :
    FlowCollector<HomeUiState> {
    override suspend fun emit(value: HomeUiState) {
        return collector.emit(value.movieCategories)
    }
}
