/*
 * Stores each emitted list as liveCategories in the shared UI state and keeps the other fields. It
 * retries the compare-and-set when a concurrent write got in first.
 */
package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category
import kotlinx.coroutines.flow.FlowCollector

internal class LiveCategoriesUpdater(private val viewModel: HomeViewModel) :
    FlowCollector<List<Category>> {
    override suspend fun emit(list: List<Category>) {
        val uiState = viewModel._uiState
        do {
            val oldValue = uiState.value
            val newValue = oldValue.copy(liveCategories = list)
        } while (!uiState.compareAndSet(oldValue, newValue))
    }
}
