/*
 * Checks that HomeViewModel builds its rows from the stub data: the panel config's extra rows, the
 * local row chosen by the caller's country, the sports and news categories, and continue watching.
 * The test logs in, syncs and records progress on two movies. It then pumps until every part of
 * the state is filled before asserting.
 */
package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.ExtraRowOrderMode
import com.zalratra.tv.presentation.screens.StubSessionTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HomeViewModelTest : StubSessionTest() {

    private fun homeViewModel() = viewModel {
        HomeViewModel(content, app.geolocationRepository, app.syncManager, app.sessionManager, app.appConfigStore,
            app.livePlaybackState, app.userPreferencesStore)
    }

    @Test
    fun rowsComeFromTheConfigTheCountryAndTheCategories() {
        logInAndSync()
        runBlocking {
            content.updateMovieProgress(212, 600_000)
            // Progress on an adult title, so that the last assertion can check it is left out of
            // continue watching.
            content.updateMovieProgress(221, 300_000) // "Adultos"
        }

        val home = homeViewModel()
        // Waits on every field the assertions read. Waiting on only some of them could let the
        // assertions run on a half-built state.
        pumpUntil {
            home.uiState.value.run {
                extraRows.size == 3 && extraRows.all { it.categoryId != null } && localCategoryId != null &&
                    sportsCategoryId != null && newsCategoryId != null && continueWatching.isNotEmpty()
            }
        }

        with(home.uiState.value) {
            assertEquals("LMP+", brandName)
            // Destructures the rows in the panel's order. Each cast below fails if a row holds a
            // different kind of content.
            val (drama, comedy, sports) = extraRows
            // The panel's rows keep their order, their category and their order mode.
            assertEquals("21" to ExtraRowOrderMode.DESC, drama.categoryId to drama.config.orderMode)
            assertEquals(listOf(212, 211), (drama as ExtraRowContent.Movies).items.map { it.streamId })
            assertEquals("30" to ExtraRowOrderMode.RANDOM, comedy.categoryId to comedy.config.orderMode)
            // Compared as a set because the RANDOM order mode gives no fixed order.
            assertEquals(setOf(301, 302), (comedy as ExtraRowContent.Series).items.map { it.seriesId }.toSet())
            assertEquals(listOf(102, 101), (sports as ExtraRowContent.Channels).items.map { it.streamId })
            // 127.0.0.1 is in Ecuador: the live category named after the country is the local row.
            assertEquals("Ecuador" to "12", localCountryName to localCategoryId)
            assertEquals(setOf(121, 122), localChannelsAll.map { it.streamId }.toSet())
            assertEquals("10" to "11", sportsCategoryId to newsCategoryId)
            assertEquals(setOf(111, 112), newsChannels.map { it.streamId }.toSet())
            // Continue watching leaves adult titles out.
            assertEquals(listOf(212), continueWatching.map { it.streamId })
        }
    }
}
