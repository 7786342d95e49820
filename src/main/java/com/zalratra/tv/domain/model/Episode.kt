/*
 * Describes a series episode by season and number; text fields default to empty, the container to
 * mkv, and progress to zero and unwatched.
 */
package com.zalratra.tv.domain.model

data class Episode(
    val episodeId: Int, val seriesId: Int, val seasonNumber: Int, val episodeNumber: Int,
    val title: String, val plot: String = "", val stillUrl: String = "", val duration: String = "",
    val airDate: String = "", val streamUrl: String, val containerExtension: String = "mkv",
    val watchPosition: Long = 0L, val isWatched: Boolean = false
)
