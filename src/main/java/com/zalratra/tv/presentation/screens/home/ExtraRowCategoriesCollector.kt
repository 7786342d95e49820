/*
 * For each home UI state emission, picks the category list that matches the row's type (live,
 * movie or series) and forwards it downstream.
 */
package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category
import com.zalratra.tv.domain.model.ExtraRow
import com.zalratra.tv.domain.model.ExtraRowType
import kotlinx.coroutines.flow.FlowCollector

internal class ExtraRowCategoriesCollector(
    private val collector: FlowCollector<List<Category>>,
    private val config: ExtraRow,
) : FlowCollector<HomeUiState> {
    override suspend fun emit(value: HomeUiState) {
        val categories = when (config.type) {
            ExtraRowType.LIVE -> value.liveCategories
            ExtraRowType.MOVIE -> value.movieCategories
            ExtraRowType.SERIE -> value.seriesCategories
        }
        // Every state emission is forwarded, even when the selected list is the same as before.
        collector.emit(categories)
    }
}
