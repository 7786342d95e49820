/*
 * Given one category, forwards that category paired with each channel list the repository observes
 * for its id, or a single null when the category is null.
 */
package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category
import com.zalratra.tv.domain.model.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

class LocalChannelsFlatMapTransform(private val model: HomeViewModel) {
    suspend operator fun invoke(
        collector: FlowCollector<Pair<Category, List<Channel>>?>,
        category: Category?,
    ) {
        val flow = if (category == null) {
            flowOf<Pair<Category, List<Channel>>?>(null)
        } else {
            model.contentRepository.observeChannelsByCategory(category.id).map { mapped -> category to mapped }
        }
        // emitAll suspends until the chosen flow completes, so this call lasts as long as the
        // repository stream.
        collector.emitAll(flow)
    }
}
