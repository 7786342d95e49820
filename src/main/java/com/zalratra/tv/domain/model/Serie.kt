/*
 * Holds one series entry as an immutable value, with data-class equality and copy.
 */
package com.zalratra.tv.domain.model

/**
 * Six fields are required; the rest default to empty strings, zero, false or null.
 */
data class Serie(
    val seriesId: Int,
    val name: String,
    val categoryId: String,
    val categoryName: String,
    val posterUrl: String,
    val backdropUrl: String,
    val tmdbId: Int = 0,
    val plot: String = "",
    val cast: String = "",
    val genre: String = "",
    val rating: Float = 0f,
    val releaseDate: String = "",
    val status: String = "",
    val isFavorite: Boolean = false,
    val lastWatched: Long? = null,
    val lastWatchedEpisode: String? = null
)
