package com.zalratra.tv.data.network.models

import com.google.gson.annotations.SerializedName

// ─── VPN ───

data class VpnAccessResponse(
    @SerializedName("hasVpn")     val hasVpn: Boolean,
    @SerializedName("expiresAt")  val expiresAt: String? = null,
    @SerializedName("mode")       val mode: String = "",
    @SerializedName("reason")     val reason: String? = null,
    @SerializedName("forceVpn")   val forceVpn: Boolean = false,
)
