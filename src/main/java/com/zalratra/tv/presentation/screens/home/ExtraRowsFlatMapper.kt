package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.ExtraRow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/**
 * Builds combined extra-row observer flow from the row config list.
 *
 * Emits a single empty list for an empty config instead of combining.
 */
private class ExtraRowsFlatMapper(
    private val viewModel: HomeViewModel
) {
    suspend fun invoke(
        collector: FlowCollector<List<ExtraRowContent>>,
        rowConfigs: List<ExtraRow>
    ) {
        // Combining zero flows would never emit, leaving old rows shown; the single empty list
        // clears them instead.
        val rowsFlow = if (rowConfigs.isEmpty()) {
            flowOf(emptyList())
        } else {
            ExtraRowContentsFlow(rowConfigs.map(viewModel::extraRowContentFlow).toTypedArray())
        }
        // Row order in the emitted list follows the order of the config list passed in.
        collector.emitAll(rowsFlow)
    }
}
