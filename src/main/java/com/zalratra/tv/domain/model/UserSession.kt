/*
 * Immutable value for an account's credentials, server address and limits.
 */
package com.zalratra.tv.domain.model

/**
 * activeConnections and isTrial are strings that default to "0".
 */
data class UserSession(
    val username: String,
    val password: String,
    val dnsUrl: String,
    val dnsId: Int,
    val status: String,
    val expDate: String?,
    val maxConnections: String,
    val activeConnections: String = "0",
    val isTrial: String = "0"
)
