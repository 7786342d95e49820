/*
 * Gson model of server connection details; ports stay strings, and protocol falls back to http
 * when the field is missing.
 */
package com.zalratra.tv.data.network.models

import com.google.gson.annotations.SerializedName

data class XtreamServerInfo(
    @SerializedName("url") val url: String = "",
    @SerializedName("port") val port: String = "",
    @SerializedName("https_port") val httpsPort: String = "",
    @SerializedName("server_protocol") val protocol: String = "http",
    @SerializedName("timezone") val timezone: String = ""
)
