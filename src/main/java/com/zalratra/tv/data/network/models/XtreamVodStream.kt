/*
 * One entry of a get_vod_streams listing. stream_icon becomes posterUrl, and rating stays a
 * string. When a field is absent, streamId is 0 and categoryId is "".
 */
package com.zalratra.tv.data.network.models

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class XtreamVodStream(
    @SerializedName("stream_id") val streamId: Int = 0,
    @SerializedName("name") val name: String? = null,
    @SerializedName("category_id") val categoryId: String = "",
    @SerializedName("stream_icon") val posterUrl: String? = null,
    @SerializedName("backdrop_path")
    @JsonAdapter(StringOrArrayDeserializer::class)
    val backdropUrl: String? = null,
    @SerializedName("rating") val rating: String? = null,
    @SerializedName("container_extension") val containerExtension: String? = null,
)
