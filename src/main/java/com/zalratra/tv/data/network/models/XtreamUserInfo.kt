/*
 * Gson model of an Xtream account block. The connection counts and the trial flag are kept as
 * strings, defaulting to "1", "0" and "0". auth defaults to 0 and exp_date to null when a field is
 * absent.
 */
package com.zalratra.tv.data.network.models

import com.google.gson.annotations.SerializedName

data class XtreamUserInfo(
    @SerializedName("auth") val auth: Int = 0,
    @SerializedName("status") val status: String = "",
    @SerializedName("exp_date") val expDate: String? = null,
    @SerializedName("max_connections") val maxConnections: String = "1",
    @SerializedName("active_cons") val activeConnections: String = "0",
    @SerializedName("is_trial") val isTrial: String = "0",
)
