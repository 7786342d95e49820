package com.zalratra.tv.data.network.models

import com.google.gson.annotations.SerializedName

/**
 * DnsReportRequest — body for `POST /api/public/dns/report`.
 *
 * Reports whether a DNS entry worked on this device.
 *
 * @property dnsId    ID of the DNS entry that was tested (from [DnsServer.id]).
 * @property deviceId  Device identifier.
 * @property worked    true if this DNS worked, false if it failed.
 * @property error     Optional error description. null if not provided.
 * @property username  The username used when testing this DNS. null if not provided.
 * @property deviceType The device type tag. null if not provided.
 */
data class DnsReportRequest(
    @SerializedName("dns_id")
    val dnsId: Int,

    @SerializedName("device_id")
    val deviceId: String,

    @SerializedName("worked")
    val worked: Boolean,

    @SerializedName("error")
    val error: String? = null,

    @SerializedName("username")
    val username: String? = null,

    @SerializedName("device_type")
    val deviceType: String? = null
)
