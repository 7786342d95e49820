package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category
import com.zalratra.tv.utils.removeAccents
import kotlinx.coroutines.flow.FlowCollector

class ActionCategoriesMapCollector<T>(private val collector: FlowCollector<Category?>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Unchecked cast: a non-list value throws here, but wrong element types only fail when a
        // name is read.
        val categories = value as List<Category>
        val actionCategories = ArrayList<Category>()
        val iterator = categories.iterator()
        while (iterator.hasNext()) {
            val category = iterator.next()
            // Accents are stripped first so "Acción" matches "accion"; any substring counts, e.g.
            // "Transacciones".
            if (category.name.removeAccents().contains("accion", ignoreCase = true)) {
                actionCategories.add(category)
            }
        }
        // Best match first: exact name, then whole-word match, then shortest name.
        return collector.emit(
            actionCategories.sortedWith(
                AccionThenByComparator(
                    AccionThenByDescendingComparator(AccionDescendingComparator())
                )
            ).firstOrNull()
        )
    }
}
