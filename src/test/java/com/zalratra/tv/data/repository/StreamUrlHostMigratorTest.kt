/*
 * Syncs live channels and movies from the stub into Room, rewrites the stored host twice, and
 * reads the URLs back. The first rewrite targets a string that only appears inside the URL paths.
 * The second replaces the stub's base URL, so only a leading match may change.
 */
package com.zalratra.tv.data.repository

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
class StreamUrlHostMigratorTest {
    private val server = StubServer.start().apply { applyHostMap() }
    private val app = AppGraph()

    @After
    fun stop() {
        // Closes the Room database before stopping the server.
        app.db.close()
        server.stop()
    }

    @Test
    fun rewritesOnlyTheLeadingHostOfStoredUrls() = runBlocking {
        val content = app.contentRepository
        content.syncLiveChannels(server.xtreamUrl, "activo", "activo123")
        content.syncMovies(server.xtreamUrl, "activo", "activo123")

        app.hostMigrator.rewriteHost("activo", "nadie") // inside the URLs, not their prefix: untouched
        app.hostMigrator.rewriteHost(server.xtreamUrl, "http://10.9.9.9:8080")

        // For example, xtreamUrl + "/live/activo/activo123/101.ts" keeps its path, including its
        // "activo" segments, and gets the new host.
        assertEquals("http://10.9.9.9:8080/live/activo/activo123/101.ts", content.getChannelById(101)?.streamUrl)
        assertEquals("http://10.9.9.9:8080/movie/activo/activo123/202.mkv", content.getMovieById(202)?.streamUrl)
    }
}
