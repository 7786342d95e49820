/*
 * Gson models for the get_vod_info reply. Both halves of the response are nullable, so a reply
 * without an info or movie_data block yields null for that half rather than failing. Every text
 * field of the detail is nullable as well.
 */
package com.zalratra.tv.data.network.models

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/** The answer of get_vod_info: the detail and the stream half. */
data class XtreamVodInfoResponse(
    @SerializedName("info") val info: XtreamVodInfo? = null,
    @SerializedName("movie_data") val movieData: XtreamMovieData? = null,
)

/**
 * tmdb_id is read by IntOrStringDeserializer, so 123 and "123" both give 123, while "" or an
 * object gives 0. backdrop_path and rating go through StringOrArrayDeserializer, and movie_image
 * becomes posterUrl.
 */
data class XtreamVodInfo(
    @SerializedName("movie_image") val posterUrl: String? = null,
    @SerializedName("backdrop_path")
    @JsonAdapter(StringOrArrayDeserializer::class)
    val backdropUrl: String? = null,
    @SerializedName("tmdb_id")
    @JsonAdapter(IntOrStringDeserializer::class)
    val tmdbId: Int = 0,
    @SerializedName("plot") val plot: String? = null,
    @SerializedName("cast") val cast: String? = null,
    @SerializedName("director") val director: String? = null,
    @SerializedName("genre") val genre: String? = null,
    @SerializedName("rating")
    @JsonAdapter(StringOrArrayDeserializer::class)
    val rating: String? = null,
    @SerializedName("duration") val duration: String? = null,
    @SerializedName("releasedate") val releaseDate: String? = null,
    @SerializedName("age") val ageRating: String? = null,
)
