/*
 * Comparator that keeps the order of previous and breaks its ties by the name. A category whose
 * name, after removeAccents, contains the whole word "accion" in any case comes first. For
 * example, with "Acción" against "Drama", compareValues(false, true) is negative, so "Acción"
 * sorts first.
 */
package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category
import com.zalratra.tv.utils.removeAccents

class AccionThenByWholeWordComparator(private val previous: Comparator<Category>) :
    Comparator<Category> {
    override fun compare(a: Category, b: Category): Int {
        val first = previous.compare(a, b)
        return if (first != 0) first else compareValues(
            Regex(
                "\\baccion\\b",
                RegexOption.IGNORE_CASE
            ).containsMatchIn(b.name.removeAccents()),
            Regex("\\baccion\\b", RegexOption.IGNORE_CASE).containsMatchIn(
                a.name.removeAccents()
            )
        )
    }
}
