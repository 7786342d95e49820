/*
 * Re-runs the local category lookup for one fixed iso code on every category list the source
 * emits, passing each result straight on.
 */
package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category
import com.zalratra.tv.utils.findLocalCategory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Picks the live category that matches the country iso code. */
class LocalCategoryFlow(
    private val source: Flow<List<Category>>,
    private val isoCode: String,
) : Flow<Category?> {
    override suspend fun collect(collector: FlowCollector<Category?>) {
        // Each upstream list yields exactly one emission, even when the result equals the previous
        // one.
        source.collect { categories ->
            collector.emit(findLocalCategory(isoCode, categories))
        }
    }
}
