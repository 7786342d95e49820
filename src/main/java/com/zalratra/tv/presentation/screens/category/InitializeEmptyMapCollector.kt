package com.zalratra.tv.presentation.screens.category

import com.zalratra.tv.domain.model.Serie

import kotlinx.coroutines.flow.FlowCollector

internal class InitializeEmptyMapCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<List<Serie>> {
    /**
     * Emits true for an empty list, so a non-empty list gives false.
     */
    override suspend fun emit(value: List<Serie>) {
        collector.emit(value.isEmpty())
    }
}
