package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category

/** Breaks ties of [comparator] by putting categories whose name contains "premium" first. */
class PremiumNameTieComparator(
    private val comparator: Comparator<Category>,
) : Comparator<Category> {
    override fun compare(a: Category, b: Category): Int {
        // Only ties of comparator reach the premium test. The test is a substring match, so
        // "Premium HD" and "NoPremium" both count.
        val r = comparator.compare(a, b)
        return if (r != 0) {
            r
        } else {
            val ap = a.name.contains("premium", ignoreCase = true)
            val bp = b.name.contains("premium", ignoreCase = true)
            // Boolean orders false before true, so comparing b to a puts the premium name first;
            // both or neither premium gives 0.
            bp.compareTo(ap)
        }
    }
}
