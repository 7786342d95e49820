/*
 * ViewModel for the movie detail screen, keyed by the streamId navigation argument. One coroutine
 * loads the movie from the repository. If the plot is blank, it fetches the detail and reads the
 * movie again. It then collects the movie's category for as long as the ViewModel lives,
 * rebuilding the related list on every emission. toggleFavorite writes the flag through the
 * repository, then flips the movie held in the state.
 */
package com.zalratra.tv.presentation.screens.movie_detail

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalratra.tv.data.repository.ContentRepository
import com.zalratra.tv.domain.model.Movie
import com.zalratra.tv.utils.SessionManager
import com.zalratra.tv.utils.toGenreTokens
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.random.Random
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** What the movie detail shows: the movie with its detail, and related movies of its category. */
data class MovieDetailUiState(
    val movie: Movie? = null,
    val relatedMovies: List<Movie> = emptyList(),
    val isLoading: Boolean = true,
    val isDetailLoading: Boolean = false,
)

@HiltViewModel
class MovieDetailViewModel @Inject constructor(
    private val contentRepository: ContentRepository,
    private val sessionManager: SessionManager,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * checkNotNull throws when the navigation argument is missing, so the ViewModel is never built
     * without an id.
     */
    private val streamId: Int = checkNotNull(savedStateHandle["streamId"])

    private val _uiState = MutableStateFlow(MovieDetailUiState())
    val uiState: StateFlow<MovieDetailUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            val movie = contentRepository.getMovieById(streamId)
            _uiState.update { it.copy(movie = movie, isLoading = false) }
            // With no stored movie, the state ends with movie null and isLoading false, and no
            // related list is built.
            if (movie == null) return@launch
            // The listing has no plot, cast or director: the detail is fetched once.
            if (movie.plot.isBlank()) {
                _uiState.update { it.copy(isDetailLoading = true) }
                // A failed detail load is swallowed, so the screen keeps what the database already
                // has.
                runCatching {
                    contentRepository.loadMovieDetail(
                        sessionManager.getActiveDnsUrl(), sessionManager.getUsername(), sessionManager.getPassword(), streamId,
                    )
                }
                // Reading the movie again picks up the fields the detail load stored; if the movie
                // is gone, the earlier copy stays.
                val updated = contentRepository.getMovieById(streamId) ?: movie
                _uiState.update { it.copy(movie = updated, isDetailLoading = false) }
            }
            // collect does not return while the flow is open, so this coroutine runs until
            // viewModelScope is cancelled.
            contentRepository.observeMoviesByCategory(movie.categoryId).collect { siblings ->
                val tokens = (_uiState.value.movie ?: movie).genre.toGenreTokens()
                // Same genre first; the seed keeps the order stable across emissions.
                val random = Random(streamId.toLong())
                // Example: among 20 siblings, excluding this movie, 4 share a genre token. The
                // result is those 4 shuffled, then 11 of the other 15, for 15 in all. A new Random
                // is seeded by streamId on each emission, so the same list gives the same order.
                val related = siblings.filter { it.streamId != streamId }
                    .partition { tokens.intersect(it.genre.toGenreTokens()).isNotEmpty() }
                    .let { (sameGenre, rest) -> sameGenre.shuffled(random) + rest.shuffled(random) }
                    .take(MAX_RELATED_MOVIES)
                _uiState.update { it.copy(relatedMovies = related) }
            }
        }
    }

    fun toggleFavorite() {
        val movie = _uiState.value.movie ?: return
        viewModelScope.launch {
            // Both the repository write and the state update use the snapshot taken when the
            // method was called, so they set the same value.
            contentRepository.toggleMovieFavorite(movie.streamId, !movie.isFavorite)
            _uiState.update { it.copy(movie = movie.copy(isFavorite = !movie.isFavorite)) }
        }
    }

    private companion object {
        /**
         * Upper bound on the related list.
         */
        const val MAX_RELATED_MOVIES = 15
    }
}
