/*
 * Immutable value describing VPN entitlement; only hasVpn must be supplied.
 */
package com.zalratra.tv.domain.model

data class VpnAccess(
    val hasVpn: Boolean,
    val expiresAt: String? = null,
    val mode: String = "",
    val reason: String? = null,
    val forceVpn: Boolean = false
)
