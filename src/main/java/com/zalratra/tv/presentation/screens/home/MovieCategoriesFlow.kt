/*
 * Projects a UI-state flow to its movie categories. Each collect call wraps the downstream
 * collector and collects the source afresh, emitting one list per state.
 */
package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MovieCategoriesFlow(private val source: Flow<HomeUiState>) :
    Flow<List<Category>> {
    override suspend fun collect(collector: FlowCollector<List<Category>>) {
        source.collect(MovieCategoriesCollector(collector))
    }
}
