/*
 * Holds the favorites screen state: the selected tab, which starts on Movies, and one list for
 * each content kind, all empty by default.
 */
package com.zalratra.tv.presentation.screens.favorites

import com.zalratra.tv.domain.model.Channel
import com.zalratra.tv.domain.model.Movie
import com.zalratra.tv.domain.model.Serie

data class FavoritesUiState(
    val selectedTab: FavoriteTab = FavoriteTab.Movies,
    val movies: List<Movie> = emptyList(),
    val series: List<Serie> = emptyList(),
    val channels: List<Channel> = emptyList(),
)
