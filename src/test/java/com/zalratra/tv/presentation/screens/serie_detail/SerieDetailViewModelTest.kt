/*
 * Checks SerieDetailViewModel for series 301. It groups episodes by season, selects season 1 and
 * picks the episode to continue. That pick must move when progress changes, and the favourite
 * toggle must be stored. Each step pumps until the state shows the expected change before
 * asserting.
 */
package com.zalratra.tv.presentation.screens.serie_detail

import androidx.lifecycle.SavedStateHandle
import com.zalratra.tv.presentation.screens.StubSessionTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SerieDetailViewModelTest : StubSessionTest() {

    @Test
    fun episodesBySeasonTheEpisodeToContinueAndTheFavourite() {
        logInAndSync()
        val detail = viewModel { SerieDetailViewModel(content, app.sessionManager, SavedStateHandle(mapOf("seriesId" to 301))) }
        // The synced listing has no plot, so the view model loads the detail with the episodes.
        pumpUntil { detail.uiState.value.run { episodesBySeason.size == 2 && serie?.plot?.isNotBlank() == true } }

        with(detail.uiState.value) {
            assertEquals(mapOf(1 to listOf(3001, 3002), 2 to listOf(3011, 3012)), episodesBySeason.mapValues { (_, e) -> e.map { it.episodeId } })
            assertEquals(1, selectedSeason)
            assertEquals(3001, continueEpisode?.episodeId)
        }

        // Marks 3001 as watched and starts 3011, so the episode to continue should move from 3001
        // to 3011.
        runBlocking {
            content.saveEpisodeProgress(3001, 1_500_000, isWatched = true)
            content.saveEpisodeProgress(3011, 300_000, isWatched = false)
        }
        pumpUntil { detail.uiState.value.continueEpisode?.episodeId == 3011 }

        detail.toggleFavorite()
        pumpUntil { detail.uiState.value.serie?.isFavorite == true }
        // Reads the stored series, so the toggle is checked in the database and not only in the UI
        // state.
        assertTrue(runBlocking { content.getSerieById(301)!!.isFavorite })
    }
}
