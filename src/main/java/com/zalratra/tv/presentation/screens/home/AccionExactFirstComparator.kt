/*
 * Orders categories so that any whose name, after removeAccents and trim, equals "accion" in any
 * case sorts before the rest.
 */
package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category
import com.zalratra.tv.utils.removeAccents

class AccionExactFirstComparator : Comparator<Category> {
    override fun compare(a: Category, b: Category): Int {
        val aIsExact = a.name.removeAccents().trim().equals(
            "accion",
            ignoreCase = true
        )
        val bIsExact =
            b.name.removeAccents().trim().equals("accion", true)
        // The arguments are reversed because false sorts before true, so an exact match (true)
        // against a non-match (false) returns negative.
        return compareValues(
            bIsExact,
            aIsExact
        )
    }
}
