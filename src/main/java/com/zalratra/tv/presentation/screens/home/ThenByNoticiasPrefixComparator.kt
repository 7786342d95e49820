/*
 * Extends a given comparator with a tie-break that puts categories whose trimmed name starts with
 * Noticias, ignoring case, ahead of the rest.
 */
package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category

private class ThenByNoticiasPrefixComparator(
    private val thenByDescending: Comparator<Category>,
) : Comparator<Category> {
    override fun compare(o1: Category, o2: Category): Int {
        val c = thenByDescending.compare(o1, o2)
        return if (c != 0) {
            c
        } else {
            // o2 is passed first so that true sorts before false, which reverses the natural
            // Boolean order.
            compareValues(
                o2.name.trim().startsWith("Noticias", ignoreCase = true),
                o1.name.trim().startsWith("Noticias", ignoreCase = true),
            )
        }
    }
}
