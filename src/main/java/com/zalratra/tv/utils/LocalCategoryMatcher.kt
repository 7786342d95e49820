/*
 * Picks the category that best fits a country code by using the names returned by CountryNames.
 */
package com.zalratra.tv.utils

import com.zalratra.tv.domain.model.Category

fun findLocalCategory(isoCode: String, candidates: List<Category>): Category? {
    val names = CountryNames.namesFor(isoCode)
    if (names.isEmpty()) return null

    val matched = candidates.filter { cat ->
        names.any { name -> cat.name.contains(name, ignoreCase = true) }
    }

    fun isExactMatch(cat: Category) = names.any { name ->
        cat.name.trim().equals(name, ignoreCase = true)
    }

    fun isPrefixMatch(cat: Category) = names.any { name ->
        cat.name.trim().startsWith(name, ignoreCase = true)
    }

    // Among the categories whose name contains any country name, an exact match ranks first, then
    // a name that starts with a country name, then the shortest name. Ties keep their input order
    // because the sort is stable.
    return matched.sortedWith(
        compareByDescending<Category> { isExactMatch(it) }
            .thenByDescending { isPrefixMatch(it) }
            .thenBy { it.name.length }
    ).firstOrNull()
}
