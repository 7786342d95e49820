package com.zalratra.tv.data.network.models

import com.google.gson.annotations.SerializedName

/**
 * DnsReportResponse — response shape from `POST /api/public/dns/report`.
 *
 * @property ok      true if the report was accepted.
 * @property message Informational message (empty if not sent).
 */
data class DnsReportResponse(
    @SerializedName("ok")
    val ok: Boolean,

    @SerializedName("message")
    val message: String = ""
)
