/*
 * Tests CategoryViewModel on a logged-in, synced stub session, creating one view model per tab
 * type from the app's shared singletons and then calling initialize. Each test pumps until uiState
 * shows the wanted category selected and loaded, then checks the lists and the featured banner id.
 * Banners go through the shared BannerSelectionStore under keys such as "movie:_all_", so a second
 * view model, or a reloaded category list, gets the same pick.
 */
package com.zalratra.tv.presentation.screens.category

import com.zalratra.tv.presentation.screens.StubSessionTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CategoryViewModelTest : StubSessionTest() {

    /** One per tab, sharing the app's singletons (the banner store among them). */
    private fun categoryViewModel(type: String) = viewModel {
        // Created in the test's store, so onCleared runs at tear-down. initialize runs right after
        // creation.
        CategoryViewModel(content, app.syncManager, app.liveTvSessionState, app.geolocationRepository, app.bannerSelectionStore)
    }.apply { initialize(type) }

    /**
     * True only once the category is selected and loading has ended, so a check never reads a list
     * that is still loading.
     */
    private fun CategoryViewModel.shown(categoryId: String) =
        uiState.value.let { it.selectedCategoryId == categoryId && !it.isLoading }

    @Test
    fun moviesTabFiltersByCategoryAndKeepsItsBanner() {
        logInAndSync()
        val movies = categoryViewModel("movie")
        // "_all_" is the id of "Todas".
        pumpUntil { movies.shown("_all_") }

        // "Todas" leaves the adult category's titles out; the banner is one of the ten highest ids.
        val all = movies.uiState.value
        // The movies come in descending stream-id order.
        assertEquals(listOf(212, 211, 202, 201), all.movies.map { it.streamId })
        val banner = all.featuredId
        // If the check fails, the banner id is the failure message.
        assertTrue("$banner", banner in all.movies.sortedByDescending { it.streamId }.take(10).map { it.streamId })
        assertFalse(all.hasFavoriteMovies)

        movies.selectCategory("21")
        pumpUntil { movies.shown("21") }
        // Category 21 holds movies 212 and 211.
        assertEquals(listOf(212, 211), movies.uiState.value.movies.map { it.streamId })

        // The favourite is written through the repository. The view model only learns of it by
        // observing, hence the pumpUntil.
        runBlocking { content.toggleMovieFavorite(211, true) }
        pumpUntil { movies.uiState.value.hasFavoriteMovies }

        // Shown again, here or in a new instance of the tab, "Todas" keeps its banner.
        movies.selectCategory("_all_")
        pumpUntil { movies.shown("_all_") }
        assertEquals(banner, movies.uiState.value.featuredId)
        val again = categoryViewModel("movie")
        pumpUntil { again.shown("_all_") }
        assertEquals(banner, again.uiState.value.featuredId)
    }

    @Test
    fun aRefreshedCategoryListKeepsTheChosenCategorysBanner() {
        logInAndSync()
        // Seeds the store's entry for the movie tab's "Todas" with a pick from [201] before the
        // view model exists.
        app.bannerSelectionStore.chooseOrGet("movie:_all_", listOf(201))
        val movies = categoryViewModel("movie")
        pumpUntil { movies.shown("_all_") }
        movies.selectCategory("21")
        // Waits for both the selection and a banner, since the banner can arrive after the list.
        pumpUntil { movies.shown("21") && movies.uiState.value.featuredId != null }
        val banner = movies.uiState.value.featuredId
        // Category 21's banner is one of its own movies.
        assertTrue("$banner", banner in listOf(212, 211))

        // A sync's series step stores the categories again, and the movie tab's list comes back
        // (equal, so only time tells).
        runBlocking { content.syncSeries(server.xtreamUrl, "activo", "activo123") }
        // Pumps for two seconds of wall-clock time, because nothing in the state signals that the
        // reload has happened.
        val end = System.currentTimeMillis() + 2_000
        pumpUntil { System.currentTimeMillis() > end }

        assertEquals("21", movies.uiState.value.selectedCategoryId)
        // Both the selected category and its banner survive the reload.
        assertEquals(banner, movies.uiState.value.featuredId)
    }

    @Test
    fun liveTabPutsTheLocalCategoryFirst() {
        logInAndSync()
        val live = categoryViewModel("live")
        pumpUntil { live.uiState.value.localCategoryId != null && live.shown("_all_") }

        with(live.uiState.value) {
            // The local category is 12, which the list puts first as Ecuador.
            assertEquals("12", localCategoryId)
            assertEquals(listOf("Ecuador", "Deportes", "Noticias", "Adultos +18"), categories.map { it.name })
            // The "Todas" list holds these six channels in ascending id order.
            assertEquals(listOf(101, 102, 111, 112, 121, 122), channels.map { it.streamId })
        }
    }
}
