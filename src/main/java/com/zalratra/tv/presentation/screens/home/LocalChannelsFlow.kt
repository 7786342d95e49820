/*
 * Wraps a channel-list flow as a flow of category-to-channels pairs. Each collection collects the
 * source again through a LocalChannelsCollector, which tags every list with the same category.
 */
package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category
import com.zalratra.tv.domain.model.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class LocalChannelsFlow(
    private val source: Flow<List<Channel>>,
    private val match: Category,
) : Flow<Pair<Category, List<Channel>>> {
    override suspend fun collect(collector: FlowCollector<Pair<Category, List<Channel>>>) {
        source.collect(LocalChannelsCollector(collector, match))
    }
}
