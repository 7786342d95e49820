/*
 * Carries one VPN tunnel's settings: client key and address, DNS servers, server peer details and
 * keepalive.
 */
package com.zalratra.tv.domain.model

data class VpnConfig(
    val privateKey: String,
    val address: String,
    val dns: List<String>,
    val serverId: Int?,
    val serverName: String?,
    val serverPublicKey: String,
    val endpoint: String,
    val allowedIps: String,
    val persistentKeepalive: Int
)
