/*
 * A cold flow: each collect call collects the source again and emits one best action category or
 * null per source list.
 */
package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActionCategoryFlow(private val source: Flow<List<Category>>) :
    Flow<Category?> {
    override suspend fun collect(collector: FlowCollector<Category?>) {
        source.collect(ActionCategoryCollector(collector))
    }
}
