/*
 * Holds one immutable snapshot of a category screen: the categories and which one is selected, the
 * channels, movies and series shown, favorite flags, search text, and loading, empty and error
 * flags.
 */
package com.zalratra.tv.presentation.screens.category

import com.zalratra.tv.domain.model.Category
import com.zalratra.tv.domain.model.Channel
import com.zalratra.tv.domain.model.Movie
import com.zalratra.tv.domain.model.Serie

/**
 * Every field has a default of empty, null, false or 0, so CategoryUiState() is a blank state, and
 * as a data class a changed state can be built with copy().
 */
data class CategoryUiState(
    val categories: List<Category> = emptyList(),
    val selectedCategoryId: String? = null,
    val featuredId: Int? = null,
    val channels: List<Channel> = emptyList(),
    val movies: List<Movie> = emptyList(),
    val series: List<Serie> = emptyList(),
    val continueWatchingSeries: List<Serie> = emptyList(),
    val hasFavoriteSeries: Boolean = false,
    val hasFavoriteMovies: Boolean = false,
    val hasFavoriteChannels: Boolean = false,
    val localCategoryId: String? = null,
    val nonEmptyCategoryIds: Set<String> = emptySet(),
    val isLoading: Boolean = false,
    val searchQuery: String = "",
    val lastClickedItemId: Int = 0,
    val isEmpty: Boolean = false,
    val isError: Boolean = false,
    val selectedIds: Set<String> = emptySet()
)
