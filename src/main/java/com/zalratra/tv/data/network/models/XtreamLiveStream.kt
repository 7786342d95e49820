package com.zalratra.tv.data.network.models

import com.google.gson.annotations.SerializedName

/**
 * The live stream maps epg_channel_id to tvgId, which is empty when missing. tvArchive defaults to
 * 0. Every parameter has a default, so Gson builds it through the no-arg constructor and these
 * defaults hold.
 */
data class XtreamLiveStream(
    @SerializedName("stream_id") val streamId: Int = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("category_id") val categoryId: String = "",
    @SerializedName("stream_icon") val logoUrl: String = "",
    @SerializedName("epg_channel_id") val tvgId: String = "",
    @SerializedName("tv_archive") val tvArchive: Int = 0
)
