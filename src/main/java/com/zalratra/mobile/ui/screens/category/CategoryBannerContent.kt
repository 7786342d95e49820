/*
 * Renders the hero banner for one grid item and routes its two buttons: more info always calls
 * onItemClick with the item id, while play depends on contentType. For "movie", play searches the
 * loaded movies for a matching streamId and plays it. Any other content type hands the id to the
 * series play view model.
 */
package com.zalratra.mobile.ui.screens.category

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.zalratra.tv.domain.model.Movie
import com.zalratra.tv.presentation.screens.category.CategoryUiState

internal class CategoryBannerContent(
    private val bannerItem: GridItem,
    private val bannerPlayLabel: String,
    private val contentType: String,
    private val uiState: State<CategoryUiState>,
    private val onPlayMovie: (Movie) -> Unit,
    private val onItemClick: (Int) -> Unit,
    private val seriePlayVm: SeriePlayViewModel,
) {
    @Composable
    fun invoke(scope: LazyGridItemScope) {
        CategoryHero(
            backdropUrl = bannerItem.backdropUrl,
            posterUrl = bannerItem.posterUrl,
            title = bannerItem.name,
            playLabel = bannerPlayLabel,
            onPlay = {
                if (contentType == "movie") {
                    // uiState is read inside the click lambda, so the current movie list is
                    // searched. If no movie's streamId equals the item id, the click falls back to
                    // onItemClick.
                    uiState.value.movies.firstOrNull { it.streamId == bannerItem.id }
                        ?.let(onPlayMovie)
                        ?: onItemClick(bannerItem.id)
                } else {
                    seriePlayVm.play(bannerItem.id)
                }
            },
            onMoreInfo = { onItemClick(bannerItem.id) },
        )
    }
}
