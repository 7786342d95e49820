package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category

/** A category named exactly "Deporte" or "Deportes" ranks first. */
class SportsRankComparator : Comparator<Category> {
    /**
     * b is compared before a so that true sorts first. Names are trimmed but must match whole, so
     * "Deportes HD" ties with ordinary names here.
     */
    override fun compare(a: Category, b: Category): Int =
        compareValues(b.name.isSportsName(), a.name.isSportsName())

    private fun String.isSportsName(): Boolean =
        trim().let { it.equals("Deporte", ignoreCase = true) || it.equals("Deportes", ignoreCase = true) }
}

/** Breaks ties of [previous]: a name that starts with "Deportes" comes first. */
class SportsRankTieComparator(private val previous: Comparator<Category>) : Comparator<Category> {
    /**
     * Ties of previous are broken by prefix: "Deportes HD" and "DeportesX" both match, while
     * "Deporte" alone does not.
     */
    override fun compare(a: Category, b: Category): Int {
        val first = previous.compare(a, b)
        return if (first != 0) first else compareValues(
            b.name.trim().startsWith("Deportes", ignoreCase = true),
            a.name.trim().startsWith("Deportes", ignoreCase = true),
        )
    }
}
