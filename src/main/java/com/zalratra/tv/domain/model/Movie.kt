/*
 * Immutable movie record: identity, name, category and image URLs are required; the rest default
 * to empty, zero, false or null, except containerExtension, which defaults to mkv.
 */
package com.zalratra.tv.domain.model

data class Movie(
    val streamId: Int,
    val name: String,
    val categoryId: String,
    val categoryName: String,
    val posterUrl: String,
    val backdropUrl: String,
    val streamUrl: String = "",
    val tmdbId: Int = 0,
    val plot: String = "",
    val cast: String = "",
    val director: String = "",
    val genre: String = "",
    val rating: Float = 0f,
    val duration: String = "",
    val releaseDate: String = "",
    val ageRating: String = "",
    val containerExtension: String = "mkv",
    val isFavorite: Boolean = false,
    val watchPosition: Long = 0,
    val lastWatched: Long? = null,
)
