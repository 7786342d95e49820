/*
 * Checks GeolocationRepository against the stub server. Starting from an empty cache, the country
 * code and a country by IP come from the service. Then the cache timestamps are forced old and the
 * service is turned off, and the stored answers must still be returned. An IP that was never
 * looked up gets null.
 */
package com.zalratra.tv.data.repository

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import com.zalratra.tv.di.AppGraph
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GeolocationRepositoryTest {
    private val server = StubServer.start().apply { applyHostMap() }
    private val app = AppGraph()
    private val geo = app.geolocationRepository

    @After
    fun stop() = server.stop()

    @Test
    fun countriesComeFromTheServiceThenFromTheCacheWhenItFails() = runBlocking {
        // An empty store makes the first lookups go to the service.
        app.context.geoDataStore.edit { it.clear() }
        assertEquals("EC", geo.getCountryCode())
        assertEquals("México", geo.getCountryNameByIp("127.0.0.2"))

        // Both caches out of date, and the services down: the last answers stand.
        app.context.geoDataStore.edit {
            // A timestamp of 1 ms after the epoch makes both entries stale, so the repository
            // tries the service first.
            it[longPreferencesKey("geo_last_fetch")] = 1L
            it[longPreferencesKey("geo_ip_ts_127.0.0.2")] = 1L
        }
        // From here on the stub's geolocation service fails.
        server.geoAvailable = false
        assertEquals("EC", geo.getCountryCode())
        assertEquals("México", geo.getCountryNameByIp("127.0.0.2"))
        assertEquals(null, geo.getCountryNameByIp("127.0.0.3"))
    }
}
