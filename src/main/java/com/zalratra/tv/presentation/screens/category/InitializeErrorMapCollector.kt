package com.zalratra.tv.presentation.screens.category

import com.zalratra.tv.domain.model.Serie

import kotlinx.coroutines.flow.FlowCollector

internal class InitializeErrorMapCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<List<Serie>> {
    /**
     * Emits true when the list has items and false when it is empty.
     */
    override suspend fun emit(value: List<Serie>) {
        collector.emit(value.isNotEmpty())
    }
}
