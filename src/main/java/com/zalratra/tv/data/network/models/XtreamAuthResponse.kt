package com.zalratra.tv.data.network.models

import com.google.gson.annotations.SerializedName

// ─── Xtream ───

data class XtreamAuthResponse(
    @SerializedName("user_info")   val userInfo: XtreamUserInfo,
    @SerializedName("server_info") val serverInfo: XtreamServerInfo? = null
)
