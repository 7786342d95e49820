package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category
import com.zalratra.tv.domain.model.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps the channel lists of [source] to pairs with the matched category. */
class CategoryChannelsPairFlow(
    private val source: Flow<List<Channel>>,
    private val match: Category,
) : Flow<Pair<Category, List<Channel>>> {
    /**
     * Errors and cancellation from source or from collector pass straight through; nothing here
     * catches them.
     */
    override suspend fun collect(collector: FlowCollector<Pair<Category, List<Channel>>>) {
        // Nothing runs until collect is called; each collection starts a fresh collection of
        // source with a new pairing collector.
        source.collect(CategoryChannelsPairCollector(collector, match))
    }
}
