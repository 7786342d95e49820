package com.zalratra.tv.presentation.screens.serie_detail

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalratra.tv.data.repository.ContentRepository
import com.zalratra.tv.domain.model.Episode
import com.zalratra.tv.utils.SessionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Random
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import com.zalratra.tv.utils.toGenreTokens

/**
 * SerieDetailViewModel — loads and exposes a series with its grouped episodes.
 *
 * Streams episodes from [ContentRepository.observeEpisodes] and groups them
 * by season for the season-tab UI.
 */
@HiltViewModel
class SerieDetailViewModel @Inject constructor(
    private val contentRepository: ContentRepository,
    private val sessionManager: SessionManager,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Throws at construction if the navigation argument is absent; every repository call below
     * depends on this id.
     */
    private val seriesId: Int = checkNotNull(savedStateHandle["seriesId"])

    private val _uiState = MutableStateFlow(SerieDetailUiState())
    val uiState: StateFlow<SerieDetailUiState> = _uiState.asStateFlow()

    init {
        loadSerie()
        observeEpisodes()
        observeRelatedSeries()
    }

    private fun loadSerie() {
        viewModelScope.launch {
            try {
                val serie = contentRepository.getSerieById(seriesId)
                _uiState.value = _uiState.value.copy(serie = serie, isLoading = false)

                // Fetch full details if plot is missing
                if (serie != null && serie.plot.isBlank()) {
                    // Runs as its own coroutine, so isLoading is already false while the detail
                    // request is in flight; isDetailLoading tracks that request.
                    fetchDetail()
                }
            } catch (e: Exception) {
                // Only the initial load reports an error to the UI; fetchDetail failures are
                // logged and the stored series stays shown.
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = e.message ?: "Could not load series"
                )
            }
        }
    }

    /**
     * Streams episodes from the repository and groups them by season on every emission.
     * Auto-selects the first season on initial load.
     */
    private fun observeEpisodes() {
        viewModelScope.launch {
            contentRepository.observeEpisodes(seriesId).collect { episodes ->
                val grouped = episodes.groupBy { it.seasonNumber }.toSortedMap()
                // Defaults to season 1 only when the list is empty, so selectedSeason is never
                // left pointing at a season that has no tab.
                val firstSeason = grouped.keys.firstOrNull() ?: 1
                // update applies the change atomically, so a season picked by the user between
                // emissions is kept rather than overwritten.
                _uiState.update { current ->
                    current.copy(
                        episodesBySeason = grouped,
                        selectedSeason = if (grouped.containsKey(current.selectedSeason)) {
                            current.selectedSeason // Keep user's selected season
                        } else {
                            firstSeason // Auto-select first season on initial load
                        },
                        continueEpisode = findContinueEpisode(episodes)
                    )
                }
            }
        }
    }

    /**
     * Observes the current series and its category to surface "more like this"
     * titles below the episodes. Series without a category are skipped.
     * Re-ranks when the backing catalog or selected title changes.
     */
    private fun observeRelatedSeries() {
        viewModelScope.launch {
            // Driven by uiState, so this fires after loadSerie or fetchDetail sets the series;
            // distinctUntilChangedBy keeps unrelated state changes such as season selection or
            // favorite toggles from restarting the category query.
            _uiState
                .mapNotNull { it.serie }
                .filter { it.categoryId.isNotBlank() }
                .distinctUntilChangedBy { it.categoryId to it.genre }
                .flatMapLatest { serie ->
                    contentRepository.observeSeriesByCategory(serie.categoryId)
                        .map { siblings -> serie to siblings }
                }
                .collect { (serie, siblings) ->
                    val seriesTokens = serie.genre.toGenreTokens()
                    // Seeding with the series id makes the shuffle the same on every emission for
                    // a given series, so the related row does not reorder when the catalog flow
                    // re-emits; different series still get different orders.
                    val random = Random(seriesId.toLong())
                    val related = siblings
                        .filter { it.seriesId != seriesId }
                        .partition { candidate ->
                            seriesTokens.isNotEmpty() && seriesTokens
                                .intersect(candidate.genre.toGenreTokens())
                                .isNotEmpty()
                        }
                        .let { (sameGenre, rest) ->
                            sameGenre.shuffled(random) + rest.shuffled(random)
                        }
                        .take(MAX_RELATED_SERIES)
                    _uiState.update { it.copy(relatedSeries = related) }
                }
        }
    }

    /**
     * Finds the best episode for the "Continue" button.
     * Returns the furthest unfinished episode,
     * falling back to the first unwatched episode, then the first episode.
     */
    private fun findContinueEpisode(episodes: List<Episode>): Episode? {
        if (episodes.isEmpty()) return null

        // Sorting by season then episode makes the fallback pick the earliest unwatched episode
        // regardless of repository order.
        val sorted = episodes.sortedWith(compareBy({ it.seasonNumber }, { it.episodeNumber }))

        // Find unfinished episodes (have progress but not completed)
        val inProgress = sorted.filter { it.watchPosition > 0 && !it.isWatched }
        if (inProgress.isNotEmpty()) {
            // Return the furthest episode by season and episode number
            return inProgress.maxByOrNull { it.seasonNumber * 1000 + it.episodeNumber }
        }

        // Fall back to the first unwatched episode
        return sorted.firstOrNull { !it.isWatched } ?: sorted.firstOrNull()
    }

    /**
     * Fetches full series info from the provider and reloads the stored series.
     */
    private fun fetchDetail() {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isDetailLoading = true)
            try {
                val dnsUrl = sessionManager.getActiveDnsUrl()
                val username = sessionManager.getUsername()
                val password = sessionManager.getPassword()
                contentRepository.loadSerieDetail(dnsUrl, username, password, seriesId)
                // Re-read the series after the detail load.
                val updated = contentRepository.getSerieById(seriesId)
                // The series is re-read after the detail load rather than taken from the network
                // response.
                _uiState.value = _uiState.value.copy(serie = updated, isDetailLoading = false)
            } catch (e: Exception) {
                Log.w(TAG, "fetchDetail failed for series=$seriesId", e)
                _uiState.value = _uiState.value.copy(isDetailLoading = false)
            }
        }
    }

    /**
     * Selects a season for display.
     */
    fun selectSeason(season: Int) {
        _uiState.update { it.copy(selectedSeason = season) }
    }

    /**
     * Toggles the series favorite status.
     */
    fun toggleFavorite() {
        // The series is captured before launching, so newValue is based on the state at tap time
        // even if uiState changes before the write finishes.
        val serie = _uiState.value.serie ?: return
        viewModelScope.launch {
            val newValue = !serie.isFavorite
            contentRepository.toggleSerieFavorite(serie.seriesId, newValue)
            // The UI is changed only after the repository call returns; if it throws, the state is
            // left as it was.
            _uiState.update { it.copy(serie = serie.copy(isFavorite = newValue)) }
        }
    }

    private companion object {
        const val TAG = "SerieDetailVM"
        const val MAX_RELATED_SERIES = 15
    }
}
