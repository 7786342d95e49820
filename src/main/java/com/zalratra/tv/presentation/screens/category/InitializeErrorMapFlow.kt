/*
 * Turns a flow of series lists into a Boolean flow where an empty list yields true, using
 * InitializeErrorMapCollector.
 */
package com.zalratra.tv.presentation.screens.category

import com.zalratra.tv.domain.model.Serie

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class InitializeErrorMapFlow(
    private val source: Flow<List<Serie>>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(InitializeErrorMapCollector(collector))
    }
}
