package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category
import com.zalratra.tv.domain.model.Channel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Adapts a channel-list flow to emit each list paired with the fixed category [match].
 */
internal class LocalChannelsCollector<T>(
    private val collector: FlowCollector<Pair<Category, List<Channel>>>,
    private val match: Category,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast is unchecked, so a non-list value fails here with a ClassCastException, while a
        // list of other element types fails later where an element is read.
        @Suppress("UNCHECKED_CAST")
        val channels = value as List<Channel>
        collector.emit(match to channels)
    }
}
