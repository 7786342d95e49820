/*
 * Exposes a category entity list flow as a domain category flow by collecting the source through
 * ObserveCategoriesMapCollector.
 */
package com.zalratra.tv.data.repository

import com.zalratra.tv.data.db.entities.CategoryEntity
import com.zalratra.tv.domain.model.Category
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveCategoriesMapFlow(
    private val sourceFlow: Flow<List<CategoryEntity>>,
) : Flow<List<Category>> {
    override suspend fun collect(collector: FlowCollector<List<Category>>) {
        // Each collect call collects the source again with a new mapping collector bound to this
        // caller only.
        sourceFlow.collect(ObserveCategoriesMapCollector(collector))
    }
}
