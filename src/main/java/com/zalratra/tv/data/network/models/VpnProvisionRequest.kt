/*
 * Request body asking the server to provision VPN access for a username; the repick flag and
 * excluded server ids default to null.
 */
package com.zalratra.tv.data.network.models

import com.google.gson.annotations.SerializedName

data class VpnProvisionRequest(
    @SerializedName("username")          val username: String,
    @SerializedName("force_repick")      val forceRepick: Boolean? = null,
    @SerializedName("exclude_server_ids") val excludeServerIds: List<Int>? = null,
)
