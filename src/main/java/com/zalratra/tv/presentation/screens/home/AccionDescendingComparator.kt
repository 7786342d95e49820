package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category
import com.zalratra.tv.utils.removeAccents

/**
 * Orders categories whose trimmed, accent-free name equals "accion" before all others.
 */
class AccionDescendingComparator : Comparator<Category> {
    override fun compare(a: Category, b: Category): Int {
        val aIsExact = a.name.removeAccents().trim().toString().equals(
            "accion",
            ignoreCase = true
        )
        val bIsExact =
            b.name.removeAccents().trim().toString().equals("accion", true)
        // Arguments are swapped (b before a) so true sorts first, giving descending order.
        return kotlin.comparisons.compareValues(
            java.lang.Boolean.valueOf(bIsExact),
            java.lang.Boolean.valueOf(aIsExact)
        )
    }
}
