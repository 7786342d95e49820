/*
 * Request body of the panel's VPN access check; Gson writes it as one username field.
 */
package com.zalratra.tv.data.network.models

import com.google.gson.annotations.SerializedName

data class VpnCheckAccessRequest(
    @SerializedName("username") val username: String,
)
