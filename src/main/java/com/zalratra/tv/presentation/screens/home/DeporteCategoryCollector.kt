/*
 * For each category list received, forwards the single best regex-matched category downstream, or
 * null, ranking candidates with a chain of comparators built fresh per emission.
 */
package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category
import kotlinx.coroutines.flow.FlowCollector

/** Emits the best-ranked category whose name matches [deporteWord], or null. */
class DeporteCategoryCollector(
    private val downstream: FlowCollector<Category?>,
    private val deporteWord: Regex,
) : FlowCollector<List<Category>> {
    override suspend fun emit(value: List<Category>) {
        val deporteCats = value.filter { deporteWord.containsMatchIn(it.name) }
        val byExactName: Comparator<Category> = SportsRankComparator()
        val byDeportesPrefix = SportsRankTieComparator(byExactName)
        // Names containing "premium" win only when the earlier comparators tie.
        val byPremium = PremiumNameTieComparator(byDeportesPrefix)
        val byNameLength = ThenByNameLengthComparator(byPremium)
        // Null when nothing matches or the list is empty.
        downstream.emit(deporteCats.sortedWith(byNameLength).firstOrNull())
    }
}
