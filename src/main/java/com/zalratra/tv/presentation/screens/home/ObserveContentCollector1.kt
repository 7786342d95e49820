package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveContentCollector1(private val viewModel: HomeViewModel) :
    FlowCollector<List<Category>> {
    override suspend fun emit(list: List<Category>) {
        val uiState = viewModel._uiState
        // Compare-and-set loop so concurrent updates to other fields are not overwritten by this
        // copy.
        do {
            val oldValue = uiState.value
            val state = oldValue as HomeUiState
            val newValue = state.copy(movieCategories = list)
        } while (!uiState.compareAndSet(oldValue, newValue))
    }
}
