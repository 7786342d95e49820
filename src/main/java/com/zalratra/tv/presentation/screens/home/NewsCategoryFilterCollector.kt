/*
 * Picks one news category from each category list and emits it, or emits null when the regex
 * matches no name.
 */
package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category
import kotlinx.coroutines.flow.FlowCollector

internal class NewsCategoryFilterCollector(
    private val collector: FlowCollector<Category?>,
    private val noticiasWord: Regex,
) : FlowCollector<List<Category>> {
    override suspend fun emit(value: List<Category>) {
        // Only names that the regex matches somewhere are ranked, so an empty list or one with no
        // match makes firstOrNull return null.
        val withNoticiasWord = value.filter { noticiasWord.containsMatchIn(it.name) }
        // Exact "Noticia"/"Noticias" first, then names starting with "Noticias", then shortest
        val bestNews = withNoticiasWord.sortedWith(
            compareByDescending<Category> {
                // The exact test trims the name first, so " Noticias " counts as exact, but the
                // later contains check and the length check use the untrimmed name.
                it.name.trim().let { n -> n.equals("Noticia", ignoreCase = true) || n.equals("Noticias", ignoreCase = true) }
            }
                .thenByDescending { it.name.trim().startsWith("Noticias", ignoreCase = true) }
                .thenByDescending { it.name.contains("Noticias", ignoreCase = true) }
                .thenBy { it.name.length },
        ).firstOrNull()
        // sortedWith is stable, so categories tied on every key keep their list order; for
        // example, "Noticias HD" and "Noticias 24", both 11 characters, stay in the order they
        // arrived.
        collector.emit(bestNews)
    }
}
