package com.zalratra.tv.data.network.api

import com.google.gson.annotations.SerializedName

/**
 * GeolocationResponse — maps the JSON returned by an IP geolocation service
 * to a typed object.
 *
 * All fields are nullable because a service may omit any of them.
 *
 * @property countryCode  ISO 3166-1 alpha-2 country code (e.g. "RU", "US"). Nullable.
 * @property countryName Human-readable country name (e.g. "Russia"). Nullable.
 * @property country      Country field as sent by the service. Nullable.
 * @property success      Whether the API call succeeded. Null = not provided by this service.
 */
data class GeolocationResponse(
    @SerializedName("country_code")
    val countryCode: String? = null,

    @SerializedName("country_name")
    val countryName: String? = null,

    @SerializedName("country")
    val country: String? = null,

    @SerializedName("success")
    val success: Boolean? = null
) {
    /**
     * Returns the ISO 3166-1 alpha-2 country code in uppercase (e.g. "RU").
     * Returns null if no valid code is present.
     */
    val isoCode: String?
        get() {
            // Normalize to uppercase.
            val code = countryCode?.uppercase() ?: return null
            // Only return valid 2-letter codes.
            return if (code.length == 2) code else null
        }
}
