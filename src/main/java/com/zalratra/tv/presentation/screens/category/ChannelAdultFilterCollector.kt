/*
 * Wraps a downstream collector and passes on each channel list after dropping entries whose
 * categoryName isAdultCategoryName flags.
 */
package com.zalratra.tv.presentation.screens.category

import com.zalratra.tv.domain.model.Channel
import com.zalratra.tv.utils.isAdultCategoryName
import kotlinx.coroutines.flow.FlowCollector

class ChannelAdultFilterCollector(
    private val downstream: FlowCollector<List<Channel>>,
) : FlowCollector<List<Channel>> {
    override suspend fun emit(value: List<Channel>) {
        // A list is still emitted when every entry is filtered out, so downstream receives it as
        // an empty list.
        downstream.emit(value.filterNot { it.categoryName.isAdultCategoryName() })
    }
}
