/*
 * Holds everything the home screen shows as one immutable value, built from the Category, Channel,
 * Movie and Serie models plus ExtraRowContent. The local, sports and news rows each use a group of
 * fields: a short channel list, a second list with an All suffix, a nullable category id and a
 * name string.
 */
package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category
import com.zalratra.tv.domain.model.Channel
import com.zalratra.tv.domain.model.Movie
import com.zalratra.tv.domain.model.Serie

/**
 * With no arguments, every list is empty, each string is empty, each nullable field is null and
 * isSyncing is false. Being a data class, copy() replaces single fields and equality compares
 * every field.
 */
data class HomeUiState(
    val isSyncing: Boolean = false,
    val syncError: String? = null,
    val heroMovie: Movie? = null,
    val liveCategories: List<Category> = emptyList(),
    val movieCategories: List<Category> = emptyList(),
    val seriesCategories: List<Category> = emptyList(),
    val continueWatching: List<Movie> = emptyList(),
    val featuredMovies: List<Movie> = emptyList(),
    val featuredMoviesCurated: List<Movie> = emptyList(),
    val recentlyAddedSeries: List<Serie> = emptyList(),
    val featuredSeriesCurated: List<Serie> = emptyList(),
    val localChannels: List<Channel> = emptyList(),
    val localChannelsAll: List<Channel> = emptyList(),
    val localCountryName: String = "",
    val localCategoryId: String? = null,
    val actionMovies: List<Movie> = emptyList(),
    val actionCategoryId: String? = null,
    val actionCategoryName: String = "",
    val sportsChannels: List<Channel> = emptyList(),
    val sportsChannelsAll: List<Channel> = emptyList(),
    val sportsCategoryId: String? = null,
    val sportsCategoryName: String = "",
    val recentlyAddedMovies: List<Movie> = emptyList(),
    val newsChannels: List<Channel> = emptyList(),
    val newsChannelsAll: List<Channel> = emptyList(),
    val newsCategoryId: String? = null,
    val newsCategoryName: String = "",
    val extraRows: List<ExtraRowContent> = emptyList(),
    val brandName: String = "",
    val brandLogoUrl: String? = null,
    val brandWordmarkUrl: String? = null
)
