/*
 * Adapts a flow of series lists into a Boolean flow, emitting true whenever a list is empty, via
 * InitializeEmptyMapCollector.
 */
package com.zalratra.tv.presentation.screens.category

import com.zalratra.tv.domain.model.Serie

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class InitializeEmptyMapFlow(
    private val source: Flow<List<Serie>>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(InitializeEmptyMapCollector(collector))
    }
}
