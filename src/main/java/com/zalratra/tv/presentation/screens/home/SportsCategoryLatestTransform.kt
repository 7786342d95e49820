/*
 * Emits into the collector a single null for a null category, otherwise every channel list the
 * repository observes for that category's id, paired with the category.
 */
package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category
import com.zalratra.tv.domain.model.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/**
 * Switches to the channels of the given sports category, or emits null when there is none.
 */
class SportsCategoryLatestTransform(
    private val viewModel: HomeViewModel,
) {
    suspend operator fun invoke(
        collector: FlowCollector<Pair<Category, List<Channel>>?>,
        category: Category?,
    ) {
        val flow = if (category == null) {
            flowOf(null)
        } else {
            viewModel.contentRepository.observeChannelsByCategory(category.id)
                .let { CategoryChannelsPairFlow(it, category) }
        }
        // Suspends until the chosen flow completes, so an endless repository flow keeps this call
        // running.
        collector.emitAll(flow)
    }
}
