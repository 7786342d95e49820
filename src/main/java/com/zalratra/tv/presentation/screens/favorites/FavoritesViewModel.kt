/*
 * Keeps the favorites screen's state of movies, series, channels and selected tab in step with the
 * repository. At creation, three coroutines each collect one favorites stream and copy only their
 * own list into the shared state. The remove methods only call the repository with false, so the
 * lists on screen change when the observed streams emit again.
 */
package com.zalratra.tv.presentation.screens.favorites

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalratra.tv.data.repository.ContentRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class FavoritesViewModel @Inject constructor(
    private val contentRepository: ContentRepository
) : ViewModel() {

    /**
     * All four writers go through update, which retries its copy on contention, so concurrent
     * collectors never drop each other's fields.
     */
    private val _uiState = MutableStateFlow(FavoritesUiState())
    val uiState: StateFlow<FavoritesUiState> = _uiState.asStateFlow()

    init {
        observeFavorites()
    }

    private fun observeFavorites() {
        // Each stream needs its own launch because collect suspends until its flow ends, so one
        // coroutine would never reach the next collect.
        viewModelScope.launch {
            contentRepository.observeFavoriteMovies().collect { movies ->
                _uiState.update { it.copy(movies = movies) }
            }
        }
        viewModelScope.launch {
            contentRepository.observeFavoriteSeries().collect { series ->
                _uiState.update { it.copy(series = series) }
            }
        }
        viewModelScope.launch {
            contentRepository.observeFavoriteChannels().collect { channels ->
                _uiState.update { it.copy(channels = channels) }
            }
        }
    }

    /**
     * Changes only local state, without calling the repository.
     */
    fun selectTab(tab: FavoriteTab) {
        _uiState.update { it.copy(selectedTab = tab) }
    }

    fun removeMovieFavorite(streamId: Int) {
        viewModelScope.launch {
            contentRepository.toggleMovieFavorite(streamId, false)
        }
    }

    fun removeSerieFavorite(seriesId: Int) {
        viewModelScope.launch {
            contentRepository.toggleSerieFavorite(seriesId, false)
        }
    }

    fun removeChannelFavorite(streamId: Int) {
        viewModelScope.launch {
            contentRepository.toggleChannelFavorite(streamId, false)
        }
    }
}
