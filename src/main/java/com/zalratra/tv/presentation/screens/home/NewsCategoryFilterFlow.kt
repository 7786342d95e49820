/*
 * Turns a flow of category lists into a flow of the chosen news category or null. Every collection
 * collects the source through NewsCategoryFilterCollector with the given regex.
 */
package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NewsCategoryFilterFlow(
    private val source: Flow<List<Category>>,
    private val noticiasWord: Regex,
) : Flow<Category?> {
    override suspend fun collect(collector: FlowCollector<Category?>) {
        source.collect(NewsCategoryFilterCollector(collector, noticiasWord))
    }
}
