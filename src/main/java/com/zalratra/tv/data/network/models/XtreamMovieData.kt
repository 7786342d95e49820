/*
 * Gson model for one movie stream; missing fields default to id 0 and the mkv container.
 */
package com.zalratra.tv.data.network.models

import com.google.gson.annotations.SerializedName

data class XtreamMovieData(
    @SerializedName("stream_id") val streamId: Int = 0,
    @SerializedName("container_extension") val containerExtension: String = "mkv"
)
