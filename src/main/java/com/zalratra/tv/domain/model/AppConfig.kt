/*
 * Holds the app name, logo and wordmark URLs, primary colour, minimum version, DNS servers, an APK
 * URL and version that default to empty, and optional extra rows.
 */
package com.zalratra.tv.domain.model

data class AppConfig(
    val appName: String,
    val logoUrl: String,
    val logoWordmarkUrl: String,
    val primaryColor: String,
    val versionMin: String,
    val apkUrl: String = "",
    val apkVersion: String = "",
    val dnsList: List<DnsServer>,
    val extraRows: List<ExtraRow> = emptyList()
)
