/*
 * Adds a tie-breaker after the given comparator: only when it returns 0, the shorter name sorts
 * first, so a length of 6 sorts before 12.
 */
package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category

class AccionThenByNameLengthComparator(private val previous: Comparator<Category>) : Comparator<Category> {
    override fun compare(a: Category, b: Category): Int {
        val first = previous.compare(a, b)
        return if (first != 0) first else compareValues(
            a.name.length,
            b.name.length
        )
    }
}
