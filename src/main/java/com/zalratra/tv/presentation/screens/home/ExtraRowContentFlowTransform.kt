/*
 * Maps an optional category to row content for one extra row: with no category it emits the view
 * model's empty content once, otherwise the view model's content flow for that category id.
 */
package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category
import com.zalratra.tv.domain.model.ExtraRow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal class ExtraRowContentFlowTransform(
    private val viewModel: HomeViewModel,
    private val config: ExtraRow,
) {
    suspend operator fun invoke(collector: FlowCollector<ExtraRowContent>, category: Category?) {
        val contentFlow = if (category == null) {
            flowOf(viewModel.emptyExtraRowContent(config))
        } else {
            viewModel.contentFlowForCategory(config, category.id)
        }
        // Suspends until the chosen flow completes, forwarding each of its items.
        collector.emitAll(contentFlow)
    }
}
