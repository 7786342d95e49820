package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps category lists of [source] to the best-ranked category whose name matches [deporteWord].
 */
class DeporteCategoryFlow(
    private val source: Flow<List<Category>>,
    private val deporteWord: Regex,
) : Flow<Category?> {
    override suspend fun collect(collector: FlowCollector<Category?>) {
        // A new collector is made per collection; the regex is shared and is not recompiled.
        source.collect(DeporteCategoryCollector(collector, deporteWord))
    }
}
