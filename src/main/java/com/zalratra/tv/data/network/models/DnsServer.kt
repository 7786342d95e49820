package com.zalratra.tv.data.network.models

import com.google.gson.annotations.SerializedName

/**
 * DnsServer — represents a single DNS endpoint from the panel's `dns_list`.
 *
 * - [id]: identifier of the entry
 * - [name]: display name
 * - [url]: the endpoint URL
 * - [priority]: priority value of the entry
 */
data class DnsServer(
    @SerializedName("id")
    val id: Int,

    @SerializedName("name")
    val name: String,

    @SerializedName("url")
    val url: String,

    @SerializedName("priority")
    val priority: Int
)
