package com.zalratra.tv.presentation.screens.home

/** Combines the content flows of the extra rows into one list, in row order. */
class ExtraRowContentsFlow(
    private val flows: Array<out kotlinx.coroutines.flow.Flow<ExtraRowContent>>,
) : kotlinx.coroutines.flow.Flow<List<ExtraRowContent>> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<List<ExtraRowContent>>) {
        // combine waits until every row flow has emitted once, then re-emits the whole list
        // whenever any row changes; list index matches row index.
        kotlinx.coroutines.flow.combine(*flows) { it.toList() }.collect(collector)
    }
}
