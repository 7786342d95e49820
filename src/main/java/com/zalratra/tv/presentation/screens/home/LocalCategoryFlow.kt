package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category
import com.zalratra.tv.utils.findLocalCategory

/** Picks the live category that matches the country iso code. */
class LocalCategoryFlow(
    private val source: kotlinx.coroutines.flow.Flow<List<Category>>,
    private val isoCode: String,
) : kotlinx.coroutines.flow.Flow<com.zalratra.tv.domain.model.Category?> {
    /**
     * Emits null when no category matches, which the local channels pipeline treats as clearing
     * the row.
     */
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<com.zalratra.tv.domain.model.Category?>) {
        source.collect { categories ->
            collector.emit(findLocalCategory(isoCode, categories))
        }
    }
}
