/*
 * Carries the tunnel settings returned by provisioning: the client's private key and address, DNS
 * servers, and the server's public key, endpoint and allowed IPs.
 */
package com.zalratra.tv.data.network.models

import com.google.gson.annotations.SerializedName

/**
 * Server id and name are the only nullable fields, so every other value is expected in each
 * response.
 */
data class VpnProvisionResponse(
    @SerializedName("privateKey")           val privateKey: String,
    @SerializedName("address")              val address: String,
    @SerializedName("dns")                  val dns: List<String>,
    @SerializedName("serverId")             val serverId: Int? = null,
    @SerializedName("serverName")           val serverName: String? = null,
    @SerializedName("serverPublicKey")      val serverPublicKey: String,
    @SerializedName("endpoint")             val endpoint: String,
    @SerializedName("allowedIps")           val allowedIps: String,
    @SerializedName("persistentKeepalive")  val persistentKeepalive: Int = 25,
)
