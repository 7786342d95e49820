@file:JvmName("CategoryViewModelKt")

package com.zalratra.tv.presentation.screens.category

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zalratra.tv.data.repository.ContentRepository
import com.zalratra.tv.data.repository.GeolocationRepository
import com.zalratra.tv.domain.model.Category
import com.zalratra.tv.domain.model.Channel
import com.zalratra.tv.domain.model.Episode
import com.zalratra.tv.domain.model.Movie
import com.zalratra.tv.domain.model.Serie
import com.zalratra.tv.utils.BannerSelectionStore
import com.zalratra.tv.utils.CountryNames
import com.zalratra.tv.utils.LiveTvSessionState
import com.zalratra.tv.utils.SyncManager
import com.zalratra.tv.utils.findLocalCategory

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/**
 * Fixed ids used where a category id is expected.
 */
const val ALL_CATEGORY_ID = "_all_"

const val FAVORITES_CATEGORY_ID = "_favorites_"

@HiltViewModel
class CategoryViewModel @Inject constructor(
    private val contentRepository: ContentRepository,
    syncManager: SyncManager,
    private val liveSession: LiveTvSessionState,
    private val geolocationRepository: GeolocationRepository,
    internal val bannerStore: BannerSelectionStore
) : ViewModel() {

    private var contentJob: Job? = null
    private var initialized = false
    private var contentType: String = ""

    // Session caches — survive category switching.
    // Cache hit: show cached data instantly. Cache miss: show loading spinner.
    internal val movieCache = mutableMapOf<String, List<Movie>>()
    internal val serieCache = mutableMapOf<String, List<Serie>>()
    internal val channelCache = mutableMapOf<String, List<Channel>>()

    /**
     * Banner selections are keyed by content type and category, so the same category ID in movies
     * and series keeps separate banners.
     */
    internal fun bannerKey(categoryId: String) = "$contentType:$categoryId"

    internal val _uiState = MutableStateFlow(CategoryUiState())
    val uiState: StateFlow<CategoryUiState> = _uiState.asStateFlow()

    /** True while a background sync is running. */
    val isSyncing: StateFlow<Boolean> = syncManager.isSyncing

    /** Client country code from geolocation. */
    private val _clientCountryCode = MutableStateFlow<String?>(null)

    fun initialize(type: String, initialCategoryId: String? = null) {
        // Runs once per ViewModel. Later calls are ignored even with a different type or category.
        if (initialized) return
        initialized = true
        contentType = type

        // Determine the effective category: for Live TV, restore the session, otherwise default to all
        val effectiveCategoryId = initialCategoryId
            ?: if (type == "live" && liveSession.lastSelectedCategoryId != null) {
                liveSession.lastSelectedCategoryId
            } else if (type == "movie" || type == "series" || type == "live") {
                ALL_CATEGORY_ID
            } else {
                null
            }

        // Detect country for Live TV local channel priority
        if (type == "live") {
            viewModelScope.launch {
                // Starts as null, so the first category emissions come through unreordered until
                // this returns.
                _clientCountryCode.value = geolocationRepository.getCountryCode()
            }
        }

        viewModelScope.launch {
            // Re-emits whenever the categories or the country code change, so the list is
            // reordered once geolocation answers, even after the first emission.
            combine(
                contentRepository.observeCategories(type),
                _clientCountryCode
            ) { categories, clientCountryCode ->
                // Live TV: the local category for the client's country moves to the top.
                reorderForLocal(categories, clientCountryCode)
            }.collect { (categories, localId) ->
                // "_all_" or null → show all; specific ID → filter
                val activeCategoryId = when {
                    // "_all_" and null both resolve to "_all_". An ID that is not in the list
                    // falls back to the first category, or to "_all_" when the list is empty.
                    effectiveCategoryId == ALL_CATEGORY_ID || effectiveCategoryId == null -> ALL_CATEGORY_ID
                    categories.any { it.id == effectiveCategoryId } -> effectiveCategoryId
                    else -> categories.firstOrNull()?.id ?: ALL_CATEGORY_ID
                }
                // A category is only selected on the first emission or when the selected one has
                // disappeared from the list. Ordinary list refreshes keep the user's choice.
                val currentSelected = _uiState.value.selectedCategoryId
                val switching = currentSelected == null || categories.none { it.id == currentSelected }
                // Only restore banner if we're switching to a different category
                val restoredBannerId = if (switching) {
                    bannerStore.idFor(bannerKey(activeCategoryId))
                } else {
                    _uiState.value.featuredId
                }
                _uiState.update {
                    it.copy(
                        categories = categories,
                        featuredId = restoredBannerId,
                        localCategoryId = localId
                    )
                }

                if (switching) {
                    selectCategory(activeCategoryId)
                }
            }
        }

        // Observe the set of category IDs that have at least one item.
        viewModelScope.launch {
            contentRepository.observeNonEmptyCategoryIds(type).collect { ids ->
                _uiState.update { it.copy(nonEmptyCategoryIds = ids) }
            }
        }

        // Observe continue watching series
        if (type == "series") {
            viewModelScope.launch {
                contentRepository.observeContinueWatchingSeries().collect { series ->
                    _uiState.update { it.copy(continueWatchingSeries = series) }
                }
            }
            // Observe favorite series
            viewModelScope.launch {
                contentRepository.observeFavoriteSeries()
                    .map { favs -> favs.isNotEmpty() }
                    .distinctUntilChanged()
                    .collect { has ->
                        _uiState.update { it.copy(hasFavoriteSeries = has) }
                    }
            }
        }

        // Observe favorite movies for category display
        if (type == "movie") {
            viewModelScope.launch {
                contentRepository.observeFavoriteMovies()
                    .map { favs -> favs.isNotEmpty() }
                    .distinctUntilChanged()
                    .collect { has ->
                        _uiState.update { it.copy(hasFavoriteMovies = has) }
                    }
            }
        }

        // Observe favorite channels for Live TV
        if (type == "live") {
            viewModelScope.launch {
                contentRepository.observeFavoriteChannels()
                    .map { favs -> favs.isNotEmpty() }
                    .distinctUntilChanged()
                    .collect { has ->
                        _uiState.update { it.copy(hasFavoriteChannels = has) }
                    }
            }
        }
    }

    /**
     * Reorders [categories] for Live TV when the client's country matches a supported
     * local-channel country. Returns the (possibly reordered) list and the ID of the
     * local category, or null when nothing was moved.
     */
    internal fun reorderForLocal(
        categories: List<Category>,
        clientCountryCode: String?
    ): Pair<List<Category>, String?> {
        // Only Live TV with a known, supported country is reordered. Everything else passes
        // through unchanged.
        if (contentType != "live" || clientCountryCode == null ||
            clientCountryCode !in CountryNames.supportedLocalCountries
        ) return categories to null

        // When no local category matches, the list is returned unchanged with a null ID.
        val localCategory = findLocalCategory(clientCountryCode, categories) ?: return categories to null
        // Moves the local category to the front and keeps the others in their order, e.g. [A, B,
        // L] becomes [L, A, B].
        val reordered = listOf(localCategory) + categories.filter { it.id != localCategory.id }
        return reordered to localCategory.id
    }

    /** Toggle favorite for a channel. */
    fun toggleChannelFavorite(streamId: Int, makeFavorite: Boolean) {
        viewModelScope.launch {
            contentRepository.toggleChannelFavorite(streamId, makeFavorite)
        }
    }

    fun selectCategory(categoryId: String) {
        val cachedMovies = movieCache[categoryId]
        val cachedSeries = serieCache[categoryId]
        val cachedChannels = channelCache[categoryId]
        // A cache hit depends only on the cache for the current content type. Any other type never
        // counts as cached and always shows loading.
        val hasCached = when (contentType) {
            "movie" -> cachedMovies != null
            "series" -> cachedSeries != null
            "live" -> cachedChannels != null
            else -> false
        }

        // The lists are swapped from cache only on a hit. On a miss the previous category's list
        // stays visible under the loading flag until the first emission.
        _uiState.update { state ->
            state.copy(
                selectedCategoryId = categoryId,
                featuredId = bannerStore.idFor(bannerKey(categoryId)),
                channels = if (contentType == "live" && cachedChannels != null) cachedChannels
                           else state.channels,
                movies = if (contentType == "movie" && cachedMovies != null) cachedMovies
                        else state.movies,
                series = if (contentType == "series" && cachedSeries != null) cachedSeries
                        else state.series,
                isLoading = !hasCached,
                searchQuery = ""
            )
        }
        // Persist Live TV category for session restore
        if (contentType == "live") liveSession.lastSelectedCategoryId = categoryId
        // Cancels the previous category's collection before starting a new one, so only one
        // category stream writes into the state at a time.
        contentJob?.cancel()
        contentJob = viewModelScope.launch {
            when (contentType) {
                "movie" -> {
                    // "_all_" removes duplicates from the full list. "_favorites_" reads the
                    // favorites stream. Any other ID is filtered by category.
                    val flow = when (categoryId) {
                        ALL_CATEGORY_ID ->
                            MovieAdultFilterFlow(contentRepository.observeAllMovies().map { list -> list.distinct() })
                        FAVORITES_CATEGORY_ID ->
                            contentRepository.observeFavoriteMovies()
                        else ->
                            contentRepository.observeMoviesByCategory(categoryId)
                    }
                    // Every emission refreshes the session cache, so a later return to this
                    // category shows the latest list at once instead of a spinner.
                    // The banner is chosen from the list on each emission.
                    flow.collectLatest { MovieSelectionCollector(this@CategoryViewModel, categoryId)(it) }
                }
                "series" -> {
                    val flow = when (categoryId) {
                        ALL_CATEGORY_ID ->
                            SerieAdultFilterFlow(contentRepository.observeAllSeries().map { list -> list.distinct() })
                        FAVORITES_CATEGORY_ID ->
                            contentRepository.observeFavoriteSeries()
                        else ->
                            contentRepository.observeSeriesByCategory(categoryId)
                    }
                    flow.collectLatest { SerieSelectionCollector(this@CategoryViewModel, categoryId)(it) }
                }
                "live" -> {
                    val flow = when (categoryId) {
                        ALL_CATEGORY_ID ->
                            ChannelAdultFilterFlow(contentRepository.observeAllChannels().map { list -> list.distinct() })
                        FAVORITES_CATEGORY_ID ->
                            contentRepository.observeFavoriteChannels()
                        else ->
                            contentRepository.observeChannelsByCategory(categoryId)
                    }
                    flow.collectLatest { items ->
                        channelCache[categoryId] = items
                        _uiState.update {
                            if (it.selectedCategoryId == categoryId)
                                it.copy(channels = items, isLoading = false)
                            else it
                        }
                    }
                }
                else -> {
                    // Unknown content type: nothing to load
                    _uiState.update { it.copy(isLoading = false) }
                }
            }
        }
    }

    fun setSearchQuery(query: String) {
        _uiState.update { it.copy(searchQuery = query) }
    }

    fun setLastClickedItem(id: Int) {
        _uiState.update { it.copy(lastClickedItemId = id) }
    }

    /**
     * Resolves the episode named by the series' `lastWatchedEpisode` label
     * (e.g. "S01E05"). Returns null when the label is missing, blank or
     * doesn't match the `S<season>E<episode>` pattern.
     */
    suspend fun resolveLastWatchedEpisode(serie: Serie): Episode? {
        // A null or blank label returns null without a lookup.
        val label = serie.lastWatchedEpisode?.takeIf { it.isNotBlank() } ?: return null
        // find matches anywhere in the label and ignores case, so "s01e05" and "Last: S1E5" both
        // give season 1, episode 5.
        val match = EPISODE_LABEL_REGEX.find(label) ?: return null
        // toIntOrNull returns null for digit runs too large for an Int, which ends the lookup with
        // null.
        val season = match.groupValues[1].toIntOrNull() ?: return null
        val episode = match.groupValues[2].toIntOrNull() ?: return null
        return contentRepository.getEpisodeByPosition(serie.seriesId, season, episode)
    }

    private companion object {
        /**
         * Group 1 is the season number and group 2 is the episode number.
         */
        val EPISODE_LABEL_REGEX = Regex("S(\\d+)E(\\d+)", RegexOption.IGNORE_CASE)
    }
}
