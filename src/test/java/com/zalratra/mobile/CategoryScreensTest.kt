/*
 * Runs the movie and series tabs end to end under Robolectric against the stub server, on a fixed
 * screen size. Each test first goes through openTab, which launches the app, logs in, waits for
 * the first sync and opens a tab. It then taps chips, search, details and play buttons, and checks
 * what is shown or written to the database. The stub is started in a field initializer, so each
 * test instance gets a fresh stub and cleared DataStores before anything launches.
 */
package com.zalratra.mobile

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Pelis and Series: the grid's chips and search, the series' resume, the details. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class CategoryScreensTest {
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * Runs once per test, because JUnit builds a new instance of the class for every test method.
     */
    private val stub = startStub()

    @After fun stop() {
        // Open activities are closed before the stub stops.
        closeApps()
        stub.stop()
    }

    /**
     * The shown text is the signal that the tab's content has loaded, for example the "Acción"
     * chip on Pelis.
     */
    private fun openTab(label: String, shown: String) {
        launchApp()
        compose.loginAndSync()
        compose.onNodeWithText(label).performClick()
        compose.waitForText(shown)
    }

    /**
     * A text can appear on both a chip and a card. Picking the last match avoids the failure that
     * a single-node lookup raises when several nodes match.
     */
    private fun click(text: String) = compose.onAllNodesWithText(text).onLast().performClick()

    @Test
    fun movieGridFiltersByCategoryBySearchAndGatesAdultCategoriesBehindThePin() {
        openTab("Pelis", "Acción")
        // Before the PIN is entered, the adult category's movie is not listed in the grid.
        assertFalse(compose.hasText("Medianoche Privada"))
        click("Drama")
        // The Drama chip is applied once an action title has gone from the grid. Only then are
        // both drama titles checked.
        compose.pumpUntil { !compose.hasText("Operación Cóndor 2026") }
        assertTrue(compose.hasText("La Casa del Río") && compose.hasText("Cartas de Invierno"))

        // This resets the chip so the search runs over every category.
        click("Todas")
        compose.onNodeWithContentDescription("Buscar").performClick()
        // The unaccented query still finds "Persecución en el Puerto", so the search matches
        // without regard to accents.
        compose.onNode(hasSetTextAction()).performTextInput("persecucion")
        compose.pumpUntil { !compose.hasText("Operación Cóndor 2026") && compose.hasText("Persecución en el Puerto") }

        click("Adultos")
        compose.waitForText("Categoría protegida")
        // The app accepts 0000 as the PIN in a fresh state. It is entered as four taps on the "0"
        // key.
        repeat(4) { compose.onNodeWithText("0").performClick() }
        compose.waitForText("Medianoche Privada")
        // Once the adult category opens, the title found by the search is no longer shown.
        assertFalse(compose.hasText("Persecución en el Puerto"))
    }

    @Test
    fun seriesDetailListsItsSeasonsAndItsFavouriteShowsUnderFavoritos() {
        openTab("Series", "Vecinos de Piso")
        click("Vecinos de Piso")
        compose.waitForText("La mudanza")
        assertTrue(compose.hasText("El wifi"))
        // Each season lists its own episodes, so "La fiesta" only appears after switching to
        // season 2.
        click("Temporada 2")
        compose.waitForText("La fiesta")
        compose.onNodeWithContentDescription("Agregar a favoritos").performClick()
        compose.waitForText("Agregada a favoritos")

        compose.onNodeWithContentDescription("Volver").performClick()
        compose.waitForText("♥ Favoritos")
        click("♥ Favoritos")
        // The Favoritos chip hides the series that were not marked, such as "Turno de Noche".
        compose.pumpUntil { !compose.hasText("Turno de Noche") }
        assertTrue(compose.hasText("Vecinos de Piso"))
    }

    @Test
    fun playingTheBannerSeriesResumesTheEpisodeWhoseProgressWasSaved() {
        openTab("Series", "Más info")
        // The detail loads the featured series' episodes; the player would then save progress.
        click("Más info")
        compose.waitForText("Temporada 2")
        // This picks the last episode by season and number. For example, S2E3 scores 2003 and
        // beats S1E9 at 1009, which assumes fewer than 1000 episodes in a season.
        val episode = withDatabase {
            serieDao().getAllEpisodesSnapshot().maxBy { it.seasonNumber * 1000 + it.episodeNumber }.also {
                // Writes 60,000 ms of progress, not marked as watched, and marks the series as
                // last watched with a label such as "S02E03".
                serieDao().updateEpisodeProgress(it.episodeId, 60_000, false)
                serieDao().updateLastWatched(it.seriesId, System.currentTimeMillis(), "S%02dE%02d".format(it.seasonNumber, it.episodeNumber))
            }
        }
        // Long enough to resume at the saved position: the player closes itself at a stream's end.
        stub.streamSeconds[episode.episodeId] = 120
        compose.onNodeWithContentDescription("Volver").performClick()
        compose.waitForText("Más info")
        // The banner's button reads either "Reproducir" or "Continuar T…" depending on the saved
        // progress, so either label is accepted.
        compose.onNode(hasText("Reproducir") or hasText("Continuar T", substring = true)).performClick()
        // The banner disappearing means the player has replaced the series screen.
        compose.pumpUntil { !compose.hasText("Más info") }
        compose.waitForPlayerTitle(episode.title)
    }

    @Test
    fun movieDetailShowsPlotAndCastAndPlaysTheMovie() {
        openTab("Pelis", "Drama")
        click("Drama")
        compose.waitForText("La Casa del Río")
        click("La Casa del Río")
        compose.waitForText("Tres hermanas vuelven a la casa familiar")
        assertTrue(compose.hasText("Ana Cevallos"))
        // Stream 211 is the movie opened here. A 120 s stream keeps the player open long enough
        // for its title to be read.
        stub.streamSeconds[211] = 120
        compose.onNodeWithText("Reproducir").performClick()
        // The plot text going away marks the switch from the detail screen to the player.
        compose.pumpUntil { !compose.hasText("Tres hermanas") }
        compose.waitForPlayerTitle("La Casa del Río")
    }
}
