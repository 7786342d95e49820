/*
 * Reduces each emitted category list to one best action category. It keeps the names that contain
 * "accion" after removeAccents, in any case, and ranks them with the chained comparators. It
 * forwards the first result, or null when nothing matches.
 */
package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category
import com.zalratra.tv.utils.removeAccents
import kotlinx.coroutines.flow.FlowCollector

class ActionCategoryCollector(private val collector: FlowCollector<Category?>) :
    FlowCollector<List<Category>> {
    override suspend fun emit(value: List<Category>) {
        val actionCategories = ArrayList<Category>()
        val iterator = value.iterator()
        while (iterator.hasNext()) {
            val category = iterator.next()
            // This is a substring test, so longer names that merely contain the word also pass;
            // the sort below ranks them.
            if (category.name.removeAccents().contains("accion", ignoreCase = true)) {
                actionCategories.add(category)
            }
        }
        // Best match first: exact name, then whole-word match, then shortest name.
        return collector.emit(
            actionCategories.sortedWith(
                AccionThenByNameLengthComparator(
                    AccionThenByWholeWordComparator(AccionExactFirstComparator())
                )
            ).firstOrNull()
        )
    }
}
