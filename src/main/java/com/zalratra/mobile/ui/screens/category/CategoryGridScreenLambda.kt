/*
 * Holds every argument CategoryGridScreen needs, so that invoke on this one object can compose the
 * screen later. It passes each argument through unchanged.
 */
package com.zalratra.mobile.ui.screens.category

import androidx.compose.runtime.Composable

import com.zalratra.tv.domain.model.Movie
import com.zalratra.tv.presentation.components.ParentalCategoryGateViewModel
import com.zalratra.tv.presentation.screens.category.CategoryViewModel

internal class CategoryGridScreenLambda(
    private val contentType: String,
    private val bannerPlayLabel: String,
    private val onPlayMovie: (Movie) -> Unit,
    private val onItemClick: (Int) -> Unit,
    private val onChipSelected: (String?) -> Unit,
    private val query: String,
    private val onBack: () -> Unit,
    private val viewModel: CategoryViewModel,
    private val featuredBackdropViewModel: FeaturedBackdropViewModel,
    private val parentalGateViewModel: ParentalCategoryGateViewModel,
    private val seriePlayViewModel: SeriePlayViewModel,
) {
    @Composable
    fun invoke() {
        // Arguments are positional, so they must follow CategoryGridScreen's parameter order.
        // contentType, bannerPlayLabel and query are all Strings, so mixing those up would not be
        // caught by type.
        CategoryGridScreen(contentType, bannerPlayLabel, onPlayMovie, onItemClick, onChipSelected, query, onBack, viewModel, featuredBackdropViewModel, parentalGateViewModel, seriePlayViewModel)
    }
}
