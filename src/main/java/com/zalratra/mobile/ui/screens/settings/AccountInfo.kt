package com.zalratra.mobile.ui.screens.settings

// ── Account info ────────────────────────────────────────────────────

data class AccountInfo(
    val username: String = "",
    val dnsUrl: String = "",
    val status: String = "",
    val expDate: String? = null,
    val maxConnections: String = "",
    val activeConnections: String = "",
    val isTrial: Boolean = false,
)
