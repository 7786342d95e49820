/*
 * Holds the nested episode info object; each field defaults to an empty string, which
 * XtreamEpisode's getters treat as absent for the fields they read.
 */
package com.zalratra.tv.data.network.models

import com.google.gson.annotations.SerializedName

data class XtreamEpisodeInfo(
    @SerializedName("movie_image") val movieImage: String = "",
    @SerializedName("cover_big") val coverBig: String = "",
    @SerializedName("plot") val plot: String = "",
    @SerializedName("duration") val duration: String = "",
    @SerializedName("air_date") val airDate: String = "",
    @SerializedName("releasedate") val releaseDate: String = "",
    @SerializedName("rating") val rating: String = "",
)
