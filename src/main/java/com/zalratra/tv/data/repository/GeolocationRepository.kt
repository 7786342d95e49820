package com.zalratra.tv.data.repository

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore
import android.util.Log
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.edit
import com.zalratra.tv.data.network.api.GeolocationApi
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

/**
 * Property delegate keeps one DataStore per file name; declaring another with "zalratra_geo" would
 * conflict.
 */
internal val Context.geoDataStore by preferencesDataStore(name = "zalratra_geo")

@Singleton
class GeolocationRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val api: GeolocationApi
) {

    private companion object {
        const val TAG = "GeolocationRepo"
    }

    private object Keys {
        val COUNTRY_CODE = stringPreferencesKey("geo_country_code")
        val LAST_FETCH = longPreferencesKey("geo_last_fetch")
    }

    private val cacheTtlMs = 24 * 60 * 60 * 1000L
    private val serverCacheTtlMs = 7 * 24 * 60 * 60 * 1000L

    suspend fun getCountryCode(): String? {
        val now = System.currentTimeMillis()
        val cached = readCached()
        // The code is reused for 24 hours (86,400,000 ms) after the fetch time written with it; a
        // clock set backwards keeps the entry fresh.
        if (cached != null && now - cached.second < cacheTtlMs) {
            return cached.first
        }

        val code = fetchFromNetwork()
        if (code != null) {
            writeCached(code, now)
            return code
        }

        // Network failure falls back to the last stored code even when it is older than the TTL;
        // null only when nothing was ever stored.
        return cached?.first
    }

    private suspend fun readCached(): Pair<String, Long>? {
        val prefs = context.geoDataStore.data.first()
        val code = prefs[Keys.COUNTRY_CODE]
        val ts = prefs[Keys.LAST_FETCH]
        // Both keys are required: a code without a timestamp counts as no cache.
        return if (code != null && ts != null) code to ts else null
    }

    private suspend fun writeCached(code: String, timestamp: Long) {
        context.geoDataStore.edit { prefs ->
            prefs[Keys.COUNTRY_CODE] = code
            prefs[Keys.LAST_FETCH] = timestamp
        }
    }

    private suspend fun fetchFromNetwork(): String? {
        // Provider 1: ipapi.co
        try {
            // Providers are tried in order; an exception or missing code moves on to the next one,
            // and only the first non-null code is kept.
            val resp = api.lookup("https://ipapi.co/json/")
            val code = resp.isoCode
            if (code != null) return code
        } catch (e: Throwable) {
            Log.w(TAG, "ipapi.co lookup failed: ${e.message}")
        }

        // Provider 2: ipwho.is
        try {
            val resp = api.lookup("https://ipwho.is/")
            // A response that explicitly reports success = false ends the lookup with null instead
            // of reading its code; a missing flag is treated as usable.
            if (resp.success == false) return null
            val code = resp.isoCode
            if (code != null) return code
        } catch (e: Throwable) {
            Log.w(TAG, "ipwho.is lookup failed: ${e.message}")
        }

        return null
    }

    /**
     * Returns the country name for a given IP address.
     * Uses a server-side cache in DataStore with a 7-day TTL.
     *
     * @param ip the client IP address
     * @return country name in Spanish, or the ISO code if no name is known,
     *         or null if the lookup failed and no cache exists
     */
    suspend fun getCountryNameByIp(ip: String): String? {
        val isoCode = getIsoCodeByIp(ip) ?: return null
        return isoToLocalizedName(isoCode)
    }

    private suspend fun getIsoCodeByIp(ip: String): String? {
        // Each IP gets its own pair of keys, so the store grows by two entries per distinct IP
        // looked up.
        val codeKey = stringPreferencesKey("geo_ip_code_$ip")
        val tsKey = longPreferencesKey("geo_ip_ts_$ip")

        val prefs = context.geoDataStore.data.first()
        val cachedCode = prefs[codeKey]
        // A missing timestamp reads as 0, which is always older than the 7-day TTL (604,800,000
        // ms) and forces a refetch.
        val cachedTs = prefs[tsKey] ?: 0L

        val now = System.currentTimeMillis()
        // Server-side cache: 7 days
        if (cachedCode != null && (now - cachedTs) < serverCacheTtlMs) {
            return cachedCode
        }

        // Fetch from API
        val fresh = fetchIsoCodeForIp(ip)
        if (fresh != null) {
            context.geoDataStore.edit { p ->
                p[codeKey] = fresh
                // The fetch start time is stored, not the completion time, so network delay
                // shortens the cached lifetime slightly.
                p[tsKey] = now
            }
            return fresh
        }

        // Fallback to cached value even if expired
        return cachedCode
    }

    private suspend fun fetchIsoCodeForIp(ip: String): String? {
        // Provider 1: ipapi.co
        try {
            val resp = api.lookup("https://ipapi.co/$ip/json/")
            val code = resp.isoCode
            if (code != null) return code
        } catch (e: Throwable) {
            Log.w(TAG, "ipapi.co IP lookup failed for $ip: ${e.message}")
        }

        // Provider 2: ipwho.is
        try {
            val resp = api.lookup("https://ipwho.is/$ip")
            if (resp.success == false) return null
            val code = resp.isoCode
            if (code != null) return code
        } catch (e: Throwable) {
            Log.w(TAG, "ipwho.is IP lookup failed for $ip: ${e.message}")
        }

        return null
    }

    /**
     * Converts an ISO 3166-1 alpha-2 country code to the country name
     * in Spanish, falling back to the code itself.
     */
    private fun isoToLocalizedName(isoCode: String): String {
        val locale = Locale("", isoCode)
        val name = locale.getDisplayCountry(Locale("es"))
        // Codes Locale cannot name come back unchanged or blank; both cases return the raw code
        // instead.
        return if (name.isNotBlank() && name != isoCode) name else isoCode
    }
}
