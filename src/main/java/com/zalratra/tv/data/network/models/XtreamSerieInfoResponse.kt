/*
 * Top-level series detail reply: info plus lists of episodes keyed by string, each null when
 * absent.
 */
package com.zalratra.tv.data.network.models

import com.google.gson.annotations.SerializedName

data class XtreamSerieInfoResponse(
    @SerializedName("info") val info: XtreamSerieInfo? = null,
    @SerializedName("episodes") val episodes: Map<String, List<XtreamEpisode>>? = null
)
