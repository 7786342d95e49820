/*
 * Extends a given comparator: its non-zero result wins, and only ties fall back to name length,
 * shortest first.
 */
package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category

internal class ThenByNameLengthComparator(
    private val thenBy: Comparator<Category>,
) : Comparator<Category> {
    override fun compare(o1: Category, o2: Category): Int {
        val c = thenBy.compare(o1, o2)
        return if (c != 0) {
            c
        } else {
            // For example, a tied "Noticias" (8 characters) sorts before "Noticias HD" (11
            // characters).
            compareValues(o1.name.length, o2.name.length)
        }
    }
}
