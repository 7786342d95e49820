package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category
import kotlinx.coroutines.flow.FlowCollector

internal class NewsCategoriesCollector(
    private val collector: FlowCollector<List<Category>>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any value other than HomeUiState throws a ClassCastException here.
        val s = value as HomeUiState
        collector.emit(s.liveCategories)
    }
}
