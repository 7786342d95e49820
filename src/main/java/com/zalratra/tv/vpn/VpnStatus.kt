/*
 * Connection states published by VpnManager, with server label and optional country.
 */
package com.zalratra.tv.vpn

sealed class VpnStatus {
    object Disconnected : VpnStatus()
    object Connecting : VpnStatus()
    data class Connected(val serverLabel: String, val country: String?) : VpnStatus()
    data class Failed(val reason: String) : VpnStatus()
}
