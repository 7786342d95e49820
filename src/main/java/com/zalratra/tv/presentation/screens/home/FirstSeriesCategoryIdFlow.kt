package com.zalratra.tv.presentation.screens.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow adapter that emits the first series category id of each UI state.
 */
internal class FirstSeriesCategoryIdFlow(
    private val upstream: Flow<HomeUiState>
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        // Every upstream state emits an id, including repeated ones, so downstream sees duplicates
        // unless it filters them.
        upstream.collect(FirstSeriesCategoryIdCollector(collector))
    }
}
