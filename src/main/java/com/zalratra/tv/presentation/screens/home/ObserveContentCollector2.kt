package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveContentCollector2(private val viewModel: HomeViewModel) :
    FlowCollector<List<Category>> {
    override suspend fun emit(list: List<Category>) {
        val uiState = viewModel._uiState
        // Retries until the state is swapped unchanged underneath, so parallel category updates
        // are not lost.
        do {
            val oldValue = uiState.value
            val state = oldValue as HomeUiState
            val newValue = state.copy(liveCategories = list)
        } while (!uiState.compareAndSet(oldValue, newValue))
    }
}
