/*
 * Runs SyncManager against StubServer and checks what it stores. The tests cover the live, movie
 * and series catalogue, a second sync keeping favourites, progress and last-watched times, and a
 * failing category leaving the stored movies in place. Each test instance gets its own server and
 * AppGraph, logs in first, and closes the database and server at the end. syncAndWait drives the
 * main looper until the sync finishes or reports an error.
 */
package com.zalratra.tv.utils

import android.os.Looper
import com.zalratra.tv.di.AppGraph
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SyncManagerTest {
    /**
     * applyHostMap sets the system property that points the app's network code at this stub.
     */
    private val server = StubServer.start().apply { applyHostMap() }
    private val app = AppGraph()
    private val content get() = app.contentRepository

    @Before
    fun logIn() = runBlocking {
        app.sessionManager.saveDns(server.xtreamUrl, 2)
        app.sessionManager.saveSession("activo", "activo123", "Active", null)
    }

    @After
    fun stop() {
        app.db.close()
        server.stop()
    }

    /** SyncManager runs on the main looper: pump it until the series step ends, then past the dismiss delay. */
    private fun syncAndWait(expectError: Boolean = false) {
        app.syncManager.sync()
        val looper = shadowOf(Looper.getMainLooper())
        val deadline = System.currentTimeMillis() + 20_000
        // Loops while the series step is not DONE and no error is set. An error ends the wait
        // early, which is why expectError is checked right after.
        while (app.syncManager.progress.value.let { it.series != SyncStepStatus.DONE && it.errorMessage == null }) {
            check(System.currentTimeMillis() < deadline) { "sync still running: ${app.syncManager.progress.value}" }
            looper.idle()
            Thread.sleep(5)
        }
        assertEquals(expectError, app.syncManager.progress.value.errorMessage != null)
        looper.idleFor(Duration.ofSeconds(3))
    }

    @Test
    fun syncFillsLiveMoviesAndSeries() = runBlocking {
        syncAndWait()

        assertEquals(listOf("Deportes", "Noticias", "Ecuador", "Adultos +18"), content.observeCategories("live").first().map { it.name })
        val channels = content.observeAllChannels().first()
        assertEquals(listOf(101, 102, 111, 112, 121, 122, 131, 132), channels.map { it.streamId })
        assertEquals("${server.xtreamUrl}/live/activo/activo123/101.ts", channels.first().streamUrl)
        // Every movie is expected, with the higher ids first. Category 21 holds only 212 and 211.
        assertEquals(listOf(222, 221, 212, 211, 202, 201), content.observeAllMovies().first().map { it.streamId })
        assertEquals(listOf(212, 211), content.observeMoviesByCategory("21").first().map { it.streamId })
        assertEquals(setOf(301, 302, 311, 312, 321, 322), content.observeAllSeries().first().map { it.seriesId }.toSet())
        assertEquals(setOf("30", "31", "32"), content.observeNonEmptyCategoryIds("series").first())
    }

    @Test
    fun secondSyncKeepsFavouritesAndProgress() = runBlocking {
        syncAndWait()
        content.loadSerieDetail(server.xtreamUrl, "activo", "activo123", 301)
        content.toggleMovieFavorite(211, true)
        content.updateMovieProgress(212, 600_000)
        content.toggleSerieFavorite(311, true)
        content.saveEpisodeProgress(3002, 300_000, isWatched = false)
        // Writes a lastWatched time straight through the DAO so that the second sync can be
        // checked not to clear it.
        app.db.channelDao().run { insertAll(listOf(getChannelById(111)!!.copy(lastWatched = 1_700_000_000_000))) }

        syncAndWait()

        assertEquals(listOf(211), content.observeFavoriteMovies().first().map { it.streamId })
        assertEquals(listOf(212), content.observeInProgressMovies().first().map { it.streamId })
        assertEquals(600_000L, content.getMovieById(212)?.watchPosition)
        assertEquals(listOf(311), content.observeFavoriteSeries().first().map { it.seriesId })
        // The episodes loaded by loadSerieDetail for 301 must still be there after the second
        // sync.
        assertEquals(listOf(3001, 3002, 3011, 3012), content.observeEpisodes(301).first().map { it.episodeId })
        assertEquals(300_000L, content.getEpisodeById(3002)?.watchPosition)
        assertEquals(1_700_000_000_000, app.db.channelDao().getChannelById(111)?.lastWatched)
    }

    @Test
    fun aCategoryThatFailsToLoadLeavesTheStoredCatalogue() = runBlocking {
        syncAndWait()
        content.toggleMovieFavorite(211, true)
        // From here on, the stub answers 503 to category 21's movie and series listings.
        server.failingCategories += "21"

        syncAndWait(expectError = true)

        // The whole movie list, including 212 and 211 from the failing category, is expected to be
        // the same as after the first sync.
        assertEquals(listOf(222, 221, 212, 211, 202, 201), content.observeAllMovies().first().map { it.streamId })
        assertEquals(listOf(211), content.observeFavoriteMovies().first().map { it.streamId })
    }
}
