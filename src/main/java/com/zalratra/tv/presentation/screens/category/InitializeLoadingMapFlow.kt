/*
 * Wraps a series-list flow so collectors receive true for an empty list and false once it holds
 * items.
 */
package com.zalratra.tv.presentation.screens.category

import com.zalratra.tv.domain.model.Serie

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class InitializeLoadingMapFlow(
    private val source: Flow<List<Serie>>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(InitializeLoadingMapCollector(collector))
    }
}
