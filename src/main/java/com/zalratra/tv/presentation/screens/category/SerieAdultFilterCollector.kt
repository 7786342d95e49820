/*
 * Wraps a downstream collector and passes on each series list after dropping entries whose
 * categoryName isAdultCategoryName flags.
 */
package com.zalratra.tv.presentation.screens.category

import com.zalratra.tv.domain.model.Serie
import com.zalratra.tv.utils.isAdultCategoryName
import kotlinx.coroutines.flow.FlowCollector

class SerieAdultFilterCollector(
    private val downstream: FlowCollector<List<Serie>>,
) : FlowCollector<List<Serie>> {
    override suspend fun emit(value: List<Serie>) {
        // A list is still emitted when every entry is filtered out, so downstream receives it as
        // an empty list.
        downstream.emit(value.filterNot { it.categoryName.isAdultCategoryName() })
    }
}
