package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each HomeUiState to its movieCategories; any other value type fails the cast with
 * ClassCastException.
 */
class ActionMoviesMapCollector<T>(private val collector: FlowCollector<List<Category>>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        val state = value as HomeUiState
        return collector.emit(state.movieCategories)
    }
}
