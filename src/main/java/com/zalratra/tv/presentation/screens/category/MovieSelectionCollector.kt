/*
 * Takes one loaded movie list for a category, stores it in movieCache and asks bannerStore for a
 * featured id seeded from the list. It then publishes the list and that id to _uiState.
 */
package com.zalratra.tv.presentation.screens.category

import com.zalratra.tv.domain.model.Movie
import kotlinx.coroutines.flow.update

internal class MovieSelectionCollector(
    private val viewModel: CategoryViewModel,
    private val categoryId: String,
) {
    operator fun invoke(list: List<Movie>) {
        viewModel.movieCache[categoryId] = list
        val bannerKey = viewModel.bannerKey(categoryId)
        // Takes the ten highest streamIds; a 15-movie list leaves out its five lowest, and a
        // shorter list uses them all.
        val seedIds = list.sortedByDescending { it.streamId }.take(10).map { it.streamId }
        val selected = viewModel.bannerStore.chooseOrGet(bannerKey, seedIds)
        viewModel._uiState.update {
            it.copy(
                movies = list,
                featuredId = selected,
                isLoading = false,
            )
        }
    }
}
