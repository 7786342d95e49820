/*
 * Takes one loaded series list for a category, stores it in serieCache and asks bannerStore for a
 * featured id seeded from the list. It then publishes the list and that id to _uiState.
 */
package com.zalratra.tv.presentation.screens.category

import com.zalratra.tv.domain.model.Serie
import kotlinx.coroutines.flow.update

internal class SerieSelectionCollector(
    private val viewModel: CategoryViewModel,
    private val categoryId: String,
) {
    operator fun invoke(list: List<Serie>) {
        viewModel.serieCache[categoryId] = list
        val bannerKey = viewModel.bannerKey(categoryId)
        // Takes the ten highest seriesIds; a 15-series list leaves out its five lowest, and a
        // shorter list uses them all.
        val seedIds = list.sortedByDescending { it.seriesId }.take(10).map { it.seriesId }
        val selected = viewModel.bannerStore.chooseOrGet(bannerKey, seedIds)
        viewModel._uiState.update {
            it.copy(
                series = list,
                featuredId = selected,
                isLoading = false,
            )
        }
    }
}
