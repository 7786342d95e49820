/*
 * Gson model for a series' detail block. Every field but tmdbId is nullable and defaults to null,
 * so an absent key reads as null rather than as an empty string. tmdbId is read through
 * IntOrStringDeserializer, and backdropUrl and rating are read through StringOrArrayDeserializer,
 * so each ends up as one String.
 */
package com.zalratra.tv.data.network.models

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class XtreamSerieInfo(
    @SerializedName("tmdb_id")
    @JsonAdapter(IntOrStringDeserializer::class)
    val tmdbId: Int = 0,
    @SerializedName("name") val name: String? = null,
    @SerializedName("cover") val posterUrl: String? = null,
    @SerializedName("backdrop_path")
    @JsonAdapter(StringOrArrayDeserializer::class)
    val backdropUrl: String? = null,
    @SerializedName("plot") val plot: String? = null,
    @SerializedName("cast") val cast: String? = null,
    @SerializedName("genre") val genre: String? = null,
    @SerializedName("releaseDate") val releaseDate: String? = null,
    @SerializedName("rating")
    @JsonAdapter(StringOrArrayDeserializer::class)
    val rating: String? = null,
    @SerializedName("episode_run_time") val episodeRunTime: String? = null,
    @SerializedName("status") val status: String? = null
)
