/*
 * Names one server URL with an id and a priority value.
 */
package com.zalratra.tv.domain.model

data class DnsServer(val id: Int, val name: String, val url: String, val priority: Int)
