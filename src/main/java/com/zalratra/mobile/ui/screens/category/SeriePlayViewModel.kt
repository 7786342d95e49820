package com.zalratra.mobile.ui.screens.category

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalratra.tv.data.repository.ContentRepository
import com.zalratra.tv.domain.model.Episode
import com.zalratra.tv.utils.SessionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * ViewModel de Play rápido para Serie.
 * Resuelve el episodio a reproducir sin navegar a la pantalla de detalle.
 * Si no hay episodios o falla la carga, emite fallbackToDetail.
 */
@HiltViewModel
class SeriePlayViewModel @Inject constructor(
    private val contentRepository: ContentRepository,
    private val sessionManager: SessionManager
) : ViewModel() {

    private var job: Job? = null

    private val _resolving = MutableStateFlow(false)
    val resolving: StateFlow<Boolean> = _resolving.asStateFlow()

    /** Episodio más reciente en progreso — null si no hay. */
    private val _watchedSerieId = MutableStateFlow<Int?>(null)
    /**
     * Orders candidates by season * 1000 + episode, so S2E5 (2005) beats S1E30 (1030); episode
     * numbers must stay below 1000 for this order to hold.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val resumeEpisode: StateFlow<Episode?> = _watchedSerieId
        .flatMapLatest { id ->
            if (id == null) flowOf(null)
            else contentRepository.observeEpisodes(id).map { episodes ->
                episodes.filter { it.watchPosition > 0L && !it.isWatched }
                    .maxByOrNull { it.seasonNumber * 1000 + it.episodeNumber }
            }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    // Emite evento al player cuando el episodio está listo.
    private val _playEpisode = MutableSharedFlow<Episode>(extraBufferCapacity = 1)
    val playEpisode = _playEpisode.asSharedFlow()

    // Emite evento para navegar a detail si no se pudo resolver.
    private val _fallbackToDetail = MutableSharedFlow<Int>(extraBufferCapacity = 1)
    val fallbackToDetail = _fallbackToDetail.asSharedFlow()

    /**
     * Passing null switches resumeEpisode to null and drops the episodes observation for the
     * previous id.
     */
    fun observeResumeFor(seriesId: Int?) { _watchedSerieId.value = seriesId }

    fun play(seriesId: Int) {
        // Ignores taps while a resolution is already running.
        if (_resolving.value) return
        job = viewModelScope.launch {
            _resolving.value = true
            try {
                // Ensure episodes are loaded.
                val episodes = contentRepository.observeEpisodes(seriesId).let {
                    // Takes only the current snapshot of stored episodes, not later updates.
                    val loaded = it.first()
                    if (loaded.isNotEmpty()) loaded
                    else {
                        // Load serie detail; failures are ignored.
                        runCatching {
                            val dns = sessionManager.getActiveDnsUrl()
                            val user = sessionManager.getUsername()
                            val pass = sessionManager.getPassword()
                            contentRepository.loadSerieDetail(dns, user, pass, seriesId)
                        }
                        // Reads the episodes again so that what loadSerieDetail stored is used.
                        contentRepository.observeEpisodes(seriesId).first()
                    }
                }

                val target = findContinueEpisode(episodes)
                if (target != null) {
                    // The one-slot buffer lets this event be held without suspending when the
                    // collector is slow.
                    _playEpisode.emit(target)
                } else {
                    _fallbackToDetail.emit(seriesId)
                }
            } catch (_: Exception) {
                _fallbackToDetail.emit(seriesId)
            } finally {
                // Always clears the flag, so later calls to play are accepted again even after an
                // error.
                _resolving.value = false
            }
        }
    }
}

/**
 * Auto-select episutul la care userul ar putea sa se intoarca din Continue Watching:
 *  - daca exista episoade cu watchPosition > 0 si nu watched -> ia ultimul din ordine,
 *  - altfel primul nou (unwatched),
 *  - altfel primul disponibil.
 */
internal fun findContinueEpisode(episodes: List<Episode>): Episode? {
    if (episodes.isEmpty()) return null
    val sorted = episodes.sortedWith(compareBy({ it.seasonNumber }, { it.episodeNumber }))
    // Among started but unfinished episodes, picks the latest by season and episode. The key
    // assumes episode numbers stay below 1000; S1E1000 would tie with S2E0.
    val inProgress = sorted
        .filter { it.watchPosition > 0L && !it.isWatched }
        .maxByOrNull { it.seasonNumber * 1000 + it.episodeNumber }
    if (inProgress != null) return inProgress
    // Because the list is sorted, this is the earliest unwatched episode.
    val firstUnwatched = sorted.firstOrNull { !it.isWatched }
    if (firstUnwatched != null) return firstUnwatched
    return sorted.firstOrNull()
}
