package com.zalratra.tv.data.network.api

import retrofit2.http.GET
import retrofit2.http.Url

/**
 * GeolocationApi — Retrofit interface for IP-based country detection.
 *
 * The service returns JSON with a `country_code` field (ISO 3166-1 alpha-2).
 *
 * Return type: [GeolocationResponse] — maps `country_code` to ISO code.
 */
interface GeolocationApi {

    /**
     * Fetches geolocation data from the given [url].
     * The full URL is passed per call, so any geolocation endpoint can be used.
     */
    @GET
    suspend fun lookup(@Url url: String): GeolocationResponse
}
