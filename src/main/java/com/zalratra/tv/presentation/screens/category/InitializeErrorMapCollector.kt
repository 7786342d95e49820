package com.zalratra.tv.presentation.screens.category

import com.zalratra.tv.domain.model.Serie

import kotlinx.coroutines.flow.FlowCollector

internal class InitializeErrorMapCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<List<Serie>> {
    /**
     * Emits true when the list is empty and false when it has items.
     */
    override suspend fun emit(value: List<Serie>) {
        collector.emit(value.isEmpty())
    }
}
