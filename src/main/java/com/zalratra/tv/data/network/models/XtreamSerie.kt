package com.zalratra.tv.data.network.models

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * The backdrop is read through StringOrArrayDeserializer because the server may send it as a
 * string or as an array. The result is always stored as one String. Every parameter has a default,
 * so Gson builds it through the no-arg constructor and a missing field keeps its default.
 */
data class XtreamSerie(
    @SerializedName("series_id") val seriesId: Int = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("category_id") val categoryId: String = "",
    @SerializedName("cover") val posterUrl: String = "",
    @SerializedName("backdrop_path")
    @JsonAdapter(StringOrArrayDeserializer::class)
    val backdropUrl: String = "",
    @SerializedName("rating") val rating: String = "0",
    @SerializedName("last_modified") val lastModified: String = ""
)
