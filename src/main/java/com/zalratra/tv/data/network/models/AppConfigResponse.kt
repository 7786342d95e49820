package com.zalratra.tv.data.network.models

import com.google.gson.annotations.SerializedName

/**
 * AppConfigResponse — maps the JSON payload from `GET /api/public/app-config`.
 *
 * The panel returns branding and server data:
 * the logo URLs, the app's display name, the primary color,
 * version and APK info, the list of DNS servers and extra rows.
 *
 * @property appName           Human-readable app display name.
 * @property logoUrl           Logo URL.
 * @property logoWordmarkUrl   Wordmark logo URL. Empty if not sent.
 * @property primaryColor      Primary color string.
 * @property versionMin        Minimum required version.
 * @property apkUrl            URL to download the APK from. Empty if not sent.
 * @property apkVersion        Current APK version on the server. Empty if not sent.
 * @property dnsList           List of DNS server endpoints.
 * @property extraRows         Additional rows sent by the panel. Empty if not sent.
 *
 * Every parameter has a default, so Gson builds it through the no-arg constructor and a missing
 * field keeps its default.
 */
data class AppConfigResponse(
    @SerializedName("app_name")
    val appName: String = "",

    @SerializedName("logo_url")
    val logoUrl: String = "",

    @SerializedName("logo_wordmark_url")
    val logoWordmarkUrl: String = "",

    @SerializedName("primary_color")
    val primaryColor: String = "",

    @SerializedName("version_min")
    val versionMin: String = "",

    // APK download URL and current version from panel.
    @SerializedName("apk_url")
    val apkUrl: String = "",

    @SerializedName("apk_version")
    val apkVersion: String = "",

    @SerializedName("dns_list")
    val dnsList: List<DnsServer> = emptyList(),

    @SerializedName("extra_rows")
    val extraRows: List<ExtraRowDto> = emptyList()
)
