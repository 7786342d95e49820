/*
 * Adapts a collector of category-and-channels pairs so that each plain channel list it receives
 * goes downstream paired with the one category fixed at construction.
 */
package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category
import com.zalratra.tv.domain.model.Channel
import kotlinx.coroutines.flow.FlowCollector

internal class LocalChannelsCollector(
    private val collector: FlowCollector<Pair<Category, List<Channel>>>,
    private val match: Category,
) : FlowCollector<List<Channel>> {
    override suspend fun emit(value: List<Channel>) {
        collector.emit(match to value)
    }
}
