package com.zalratra.tv.presentation.screens.category

import com.zalratra.tv.domain.model.Serie

import kotlinx.coroutines.flow.FlowCollector

internal class InitializeLoadingMapCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<List<Serie>> {
    /**
     * Maps each series list to true (still loading) while it holds no item.
     */
    override suspend fun emit(value: List<Serie>) {
        collector.emit(value.isEmpty())
    }
}
