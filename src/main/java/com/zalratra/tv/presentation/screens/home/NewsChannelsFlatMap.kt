/*
 * Chooses the inner flow for each news category and re-emits its values into the downstream
 * collector.
 */
package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category
import com.zalratra.tv.domain.model.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/** [flatMapLatest] step on the news category: no category emits null, otherwise the category's channel flow. */
internal class NewsChannelsFlatMap(
    private val viewModel: HomeViewModel,
) {
    /**
     * emitAll suspends until the chosen flow completes or the collecting coroutine is cancelled.
     */
    suspend operator fun invoke(collector: FlowCollector<Pair<Category, List<Channel>>?>, category: Category?) {
        (if (category == null) {
            // The cast makes flowOf build a flow of the nullable pair type that matches the
            // collector; it emits one null and then completes.
            flowOf(null as Pair<Category, List<Channel>>?)
        } else {
            val channels = viewModel.contentRepository.observeChannelsByCategory(category.id)
            CategoryChannelsPairFlow(channels, category)
        }).let { collector.emitAll(it) }
    }
}
