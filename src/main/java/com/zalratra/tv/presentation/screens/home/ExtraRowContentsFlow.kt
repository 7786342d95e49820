package com.zalratra.tv.presentation.screens.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

/** Combines the content flows of the extra rows into one list, in row order. */
class ExtraRowContentsFlow(
    private val flows: Array<out Flow<ExtraRowContent>>,
) : Flow<List<ExtraRowContent>> {
    override suspend fun collect(collector: FlowCollector<List<ExtraRowContent>>) {
        // combine waits until every row flow has emitted once, then re-emits the whole list
        // whenever any row changes; list index matches row index.
        combine(*flows) { it.toList() }.collect(collector)
    }
}
