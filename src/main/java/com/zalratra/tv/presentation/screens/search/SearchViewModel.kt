/*
 * ViewModel for search that turns the query into results for channels, movies and series. Each new
 * query cancels the searches of the previous one through flatMapLatest. The three repository
 * searches are merged into one SearchResults by combine, which emits only after each search has
 * emitted at least once. stateIn with Eagerly starts collecting immediately and holds an empty
 * result until the first emission.
 */
package com.zalratra.tv.presentation.screens.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalratra.tv.data.repository.ContentRepository
import com.zalratra.tv.domain.model.Channel
import com.zalratra.tv.domain.model.Movie
import com.zalratra.tv.domain.model.Serie
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn

data class SearchResults(
    val channels: List<Channel> = emptyList(),
    val movies: List<Movie> = emptyList(),
    val series: List<Serie> = emptyList(),
)

/** Channels, movies and series whose name contains the query; a blank query finds nothing. */
@HiltViewModel
class SearchViewModel @Inject constructor(
    private val contentRepository: ContentRepository,
) : ViewModel() {

    /**
     * Holds the query as typed, spaces included; the trimming happens only when searching.
     */
    private val _query = MutableStateFlow("")
    val query: StateFlow<String> = _query.asStateFlow()

    /**
     * Example: " Matrix " searches for "Matrix", and typing "ma" and then "mat" drops the
     * subscriptions for "ma".
     */
    val results: StateFlow<SearchResults> = _query
        .flatMapLatest { q ->
            val text = q.trim()
            if (text.isEmpty()) flowOf(SearchResults())
            else combine(
                contentRepository.searchChannels(text),
                contentRepository.searchMovies(text),
                contentRepository.searchSeries(text),
                ::SearchResults,
            )
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, SearchResults())

    /**
     * Setting the same string again emits nothing, because StateFlow skips equal values.
     */
    fun setQuery(query: String) {
        _query.value = query
    }
}
