/*
 * Wraps a downstream collector and passes on each movie list after dropping entries whose
 * categoryName isAdultCategoryName flags.
 */
package com.zalratra.tv.presentation.screens.category

import com.zalratra.tv.domain.model.Movie
import com.zalratra.tv.utils.isAdultCategoryName
import kotlinx.coroutines.flow.FlowCollector

class MovieAdultFilterCollector(
    private val downstream: FlowCollector<List<Movie>>,
) : FlowCollector<List<Movie>> {
    override suspend fun emit(value: List<Movie>) {
        // A list is still emitted when every entry is filtered out, so downstream receives it as
        // an empty list.
        downstream.emit(value.filterNot { it.categoryName.isAdultCategoryName() })
    }
}
