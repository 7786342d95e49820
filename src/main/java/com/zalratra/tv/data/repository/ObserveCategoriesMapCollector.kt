/*
 * Maps each list of category entities emitted upstream to domain categories and passes it to the
 * wrapped collector.
 */
package com.zalratra.tv.data.repository

import com.zalratra.tv.data.db.entities.CategoryEntity
import com.zalratra.tv.data.mapper.toDomain
import com.zalratra.tv.domain.model.Category
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveCategoriesMapCollector(
    private val collector: FlowCollector<List<Category>>,
) : FlowCollector<List<CategoryEntity>> {
    override suspend fun emit(value: List<CategoryEntity>) {
        // Element order is kept, an empty list is forwarded as empty, and this suspends until the
        // downstream emit returns.
        collector.emit(value.map(CategoryEntity::toDomain))
    }
}
