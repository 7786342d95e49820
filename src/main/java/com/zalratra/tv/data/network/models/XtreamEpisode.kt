/*
 * Holds one episode from Gson, whose text fields may arrive at top level or inside the nested info
 * object. The computed getters prefer a non-blank nested value and otherwise return the top-level
 * raw field, recomputing it on each read.
 */
package com.zalratra.tv.data.network.models

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Gson builds it through the no-arg constructor and a missing
 * container extension stays "mkv".
 */
data class XtreamEpisode(
    @SerializedName("id") val episodeId: Int = 0,
    @SerializedName("season") val seasonNumber: Int = 0,
    @SerializedName("episode_num") val episodeNumber: Int = 0,
    @SerializedName("title") val title: String = "",
    @SerializedName("container_extension") val containerExtension: String = "mkv",
    @SerializedName("info") val info: XtreamEpisodeInfo? = null,
    @SerializedName("plot") val plotRaw: String = "",
    @SerializedName("movie_image") val stillUrlRaw: String = "",
    @SerializedName("duration") val durationRaw: String = "",
    @SerializedName("air_date") val airDateRaw: String = ""
) {
    /**
     * For example, info with a blank movieImage and a set cover_big yields coverBig; with info
     * null, stillUrlRaw is returned even if blank.
     */
    val stillUrl: String get() = info?.movieImage?.takeIf { it.isNotBlank() }
        ?: info?.coverBig?.takeIf { it.isNotBlank() }
        ?: stillUrlRaw
    val plot: String get() = info?.plot?.takeIf { it.isNotBlank() } ?: plotRaw
    val duration: String get() = info?.duration?.takeIf { it.isNotBlank() } ?: durationRaw
    /**
     * Nested air_date wins over nested releasedate.
     */
    val airDate: String get() = info?.airDate?.takeIf { it.isNotBlank() }
        ?: info?.releaseDate?.takeIf { it.isNotBlank() }
        ?: airDateRaw
}
