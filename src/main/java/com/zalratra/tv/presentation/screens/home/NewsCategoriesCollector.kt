/*
 * Forwards the liveCategories of every HomeUiState downstream, one emission per state, even when
 * consecutive states carry the same list.
 */
package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category
import kotlinx.coroutines.flow.FlowCollector

internal class NewsCategoriesCollector(
    private val collector: FlowCollector<List<Category>>,
) : FlowCollector<HomeUiState> {
    override suspend fun emit(value: HomeUiState) {
        collector.emit(value.liveCategories)
    }
}
