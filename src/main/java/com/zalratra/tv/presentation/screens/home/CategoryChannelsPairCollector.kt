/*
 * Wraps a pair collector so plain channel lists can be sent to it, each tagged with one fixed
 * category.
 */
package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category
import com.zalratra.tv.domain.model.Channel
import kotlinx.coroutines.flow.FlowCollector

/** Pairs each emitted channel list with the matched category. */
class CategoryChannelsPairCollector(
    private val downstream: FlowCollector<Pair<Category, List<Channel>>>,
    private val match: Category,
) : FlowCollector<List<Channel>> {
    override suspend fun emit(value: List<Channel>) {
        // Order and count of emissions pass through unchanged.
        downstream.emit(match to value)
    }
}
