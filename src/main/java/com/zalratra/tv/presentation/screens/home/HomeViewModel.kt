package com.zalratra.tv.presentation.screens.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalratra.tv.data.repository.ContentRepository
import com.zalratra.tv.data.repository.GeolocationRepository
import com.zalratra.tv.domain.model.Channel
import com.zalratra.tv.domain.model.ExtraRow
import com.zalratra.tv.domain.model.ExtraRowType
import com.zalratra.tv.domain.model.Movie
import com.zalratra.tv.domain.model.Serie
import com.zalratra.tv.utils.AppConfigStore
import com.zalratra.tv.utils.CountryNames
import com.zalratra.tv.utils.LivePlaybackState
import com.zalratra.tv.utils.SessionManager
import com.zalratra.tv.utils.SyncManager
import com.zalratra.tv.utils.UserPreferencesStore
import com.zalratra.tv.utils.isAdultCategoryName
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.text.Regex
import kotlin.text.RegexOption
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class HomeViewModel @Inject constructor(
    internal val contentRepository: ContentRepository,
    private val geolocationRepository: GeolocationRepository,
    private val syncManager: SyncManager,
    private val sessionManager: SessionManager,
    private val appConfigStore: AppConfigStore,
    private val livePlaybackState: LivePlaybackState,
    private val userPreferencesStore: UserPreferencesStore
) : ViewModel() {

    // Countries that have local channel content available
    private val supportedLocalCountries = CountryNames.supportedLocalCountries
    
    internal val _uiState = MutableStateFlow(HomeUiState())
    val uiState: StateFlow<HomeUiState> = _uiState.asStateFlow()
    
    // Track which hero movies have had their detail loaded (by streamId)
    private val heroDetailLoaded = mutableSetOf<Int>()

    // Re-emits periodically so the continue-watching rows are re-evaluated.
    private val continueWatchingTick = MutableStateFlow(System.currentTimeMillis())
    
    init {
        observeContent()
        observeSyncState()
        observeLocalChannels()
        observeActionMovies()
        observeSportsChannels()
        observeNewsChannels()
        observeRecentlyAddedMovies()
        observeRecentlyAddedSeries()
        observeAppConfig()
        observeExtraRows()
        startContinueWatchingTick()
        syncIfNeeded()
    }

    private fun observeAppConfig() {
        viewModelScope.launch {
            appConfigStore.config.collect(AppConfigCollector(this@HomeViewModel))
        }
    }

    /**
     * Maintains one observer per persisted [ExtraRow] config and aggregates the
     * latest content row into [HomeUiState.extraRows]. Order matches the
     * persistence order.
     */
    private fun observeExtraRows() {
        viewModelScope.launch {
            // distinctUntilChanged on the list means unrelated config changes, such as demo mode,
            // do not tear down and rebuild every row flow.
            appConfigStore.config
                .map { config -> config?.extraRows.orEmpty() }
                .distinctUntilChanged()
                .flatMapLatest { configs ->
                    // Re-resolve configs whenever the persisted list changes.
                    if (configs.isEmpty()) {
                        flowOf(emptyList())
                    } else {
                        // Each flow is tagged with its config index because combine only emits
                        // after every flow has emitted once. The index keeps the output aligned
                        // with the persisted order. An empty config list has to short-circuit to
                        // flowOf(emptyList()), since combine over zero flows would never emit.
                        val flows = configs.mapIndexed { index, config ->
                            extraRowContentFlow(config).map { content -> index to content }
                        }
                        combine(flows) { pairs -> pairs.toList() }
                    }
                }
                .collect { pairs ->
                    val sorted = pairs.sortedBy { it.first }.map { it.second }
                    // A single stalled extraRowContentFlow holds back the whole extraRows list.
                    // Each one starts from a map over _uiState, which emits right away, so this
                    // does not block in practice.
                    _uiState.value = _uiState.value.copy(extraRows = sorted)
                }
        }
    }

    internal fun extraRowContentFlow(config: ExtraRow): Flow<ExtraRowContent> {
        // Whole-word, case-insensitive match of the trimmed keyword against category names.
        val keywordRegex = Regex(
            "\\b" + Regex.escape(config.keyword.trim()) + "\\b",
            RegexOption.IGNORE_CASE
        )
        // This derives from _uiState and also writes back into it. The distinctUntilChanged on the
        // category list and on the category id stop the extraRows update from re-triggering the
        // lookup.
        val keywordStream = _uiState
            .map { state ->
                when (config.type) {
                    ExtraRowType.LIVE -> state.liveCategories
                    ExtraRowType.MOVIE -> state.movieCategories
                    ExtraRowType.SERIE -> state.seriesCategories
                }
            }
            .distinctUntilChanged()
            .map { source ->
                source.firstOrNull { category ->
                    keywordRegex.containsMatchIn(category.name)
                }
            }
            .distinctUntilChanged { old, new -> old?.id == new?.id }

        // flatMapLatest cancels the previous category's repository flow when the matched category
        // id changes.
        return keywordStream.flatMapLatest { category ->
            if (category == null) {
                flowOf(emptyExtraRowContent(config))
            } else {
                contentFlowForCategory(config, category.id)
            }
        }
    }

    /**
     * A row whose keyword matches no category is still emitted, with empty items and a null
     * categoryId. That way combine upstream is never starved and the row keeps its slot.
     */
    internal fun emptyExtraRowContent(config: ExtraRow): ExtraRowContent = when (config.type) {
        ExtraRowType.LIVE -> ExtraRowContent.Channels(config, emptyList(), null)
        ExtraRowType.MOVIE -> ExtraRowContent.Movies(config, emptyList(), null)
        ExtraRowType.SERIE -> ExtraRowContent.Series(config, emptyList(), null)
    }

    /** The row's items in its order mode, at most [EXTRA_ROW_ITEM_LIMIT]. */
    internal fun contentFlowForCategory(config: ExtraRow, categoryId: String): Flow<ExtraRowContent> {
        return when (config.type) {
            ExtraRowType.LIVE -> ContentChannelsFlow(contentRepository.observeChannelsByCategory(categoryId), config, categoryId)
            ExtraRowType.MOVIE -> ContentMoviesFlow(contentRepository.observeMoviesByCategory(categoryId), config, categoryId)
            ExtraRowType.SERIE -> ContentSeriesFlow(contentRepository.observeSeriesByCategory(categoryId), config, categoryId)
        }
    }

    
    private fun observeRecentlyAddedSeries() {
        viewModelScope.launch {
            contentRepository.observeRecentlyAddedSeries(limit = 20).collect { series ->
            _uiState.value = _uiState.value.copy(
                recentlyAddedSeries = series
            )
            }
        }
    }
    
    private fun observeRecentlyAddedMovies() {
        viewModelScope.launch {
            contentRepository.observeRecentlyAddedMovies(limit = 20).collect { movies ->
            _uiState.value = _uiState.value.copy(
                recentlyAddedMovies = movies
            )
            }
        }
    }
    
    /**
     * Periodic tick that re-emits [continueWatchingTick] every 5 minutes.
     */
    private fun startContinueWatchingTick() {
        viewModelScope.launch {
            // The loop runs until viewModelScope is cancelled. The first re-emission comes 5
            // minutes after init; until then the startup time is used.
            while (true) {
                delay(CONTINUE_WATCHING_TICK_MS)
                continueWatchingTick.value = System.currentTimeMillis()
            }
        }
    }

    /**
     * Observe action movies from the first matching movie category.
     */
    private fun observeActionMovies() {
        viewModelScope.launch {
            // Derive the action category from the already-cached movie categories.
            ActionCategoryFlow(MovieCategoriesFlow(_uiState).distinctUntilChanged())
                .distinctUntilChanged { old, new -> old?.id == new?.id }
                .flatMapLatest { category ->
                    if (category == null) {
                        flowOf(null)
                    } else {
                        MatchMoviesFlow(contentRepository.observeMoviesByCategory(category.id), category)
                    }
                }
                .collect { match ->
                    _uiState.update {
                        it.copy(
                            actionMovies = match?.second.orEmpty().shuffled().take(10),
                            actionCategoryId = match?.first?.id,
                            actionCategoryName = match?.first?.name.orEmpty(),
                        )
                    }
                }
        }
    }
    
    /**
     * Observe sports channels from "Deportes" category.
     */
    private fun observeSportsChannels() {
        // Word boundaries let "Deporte" or "Deportes" match while rejecting longer words that only
        // contain them.
        val deporteWord = Regex("\\bdeportes?\\b", RegexOption.IGNORE_CASE)
        viewModelScope.launch {
            // Find the sports category from cached live categories.
            DeporteCategoryFlow(LiveCategoriesFlow(_uiState).distinctUntilChanged(), deporteWord)
                .distinctUntilChanged { old, new -> old?.id == new?.id }
                .transformLatest { category -> SportsCategoryLatestTransform(this@HomeViewModel)(this, category) }
                .collect(SportsChannelsCollector(this@HomeViewModel))
        }
    }

    /**
     * Observe news channels from "Noticias" category.
     */
    private fun observeNewsChannels() {
        val noticiasWord = Regex("\\bnoticias?\\b", RegexOption.IGNORE_CASE)
        viewModelScope.launch {
            // Find the news category from cached live categories.
            NewsCategoryFilterFlow(NewsCategoriesFlow(_uiState).distinctUntilChanged(), noticiasWord)
                .distinctUntilChanged { old, new -> old?.id == new?.id }
                .transformLatest { category -> NewsChannelsFlatMap(this@HomeViewModel)(this, category) }
                .collect(NewsChannelsCollector(this@HomeViewModel))
        }
    }

    /**
     * Observe local channels based on device geolocation.
     * Fetches the user's country code and shows channels from the matching country category.
     * Only shows the row if the country has available content.
     */
    private fun observeLocalChannels() {
        viewModelScope.launch {
            // Get the user's country code from geolocation
            val countryCode = geolocationRepository.getCountryCode() ?: return@launch
            
            // Check if this country is supported for local content
            if (countryCode !in supportedLocalCountries) return@launch

            // Match the country category, by the country's names, from the loaded live categories.
            LocalCategoryFlow(LocalCategoriesFlow(_uiState).distinctUntilChanged(), countryCode)
                .distinctUntilChanged { old, new -> old?.id == new?.id }
                .transformLatest { category -> LocalChannelsFlatMapTransform(this@HomeViewModel)(this, category) }
                .collect(LocalChannelsStateUpdater(this@HomeViewModel, countryCode))
        }
    }
    
    private fun observeSyncState() {
        // Track and display sync activity
        viewModelScope.launch {
            syncManager.isSyncing.collect { syncing ->
                _uiState.value = _uiState.value.copy(isSyncing = syncing)
            }
        }
        viewModelScope.launch {
            syncManager.lastError.collect { error ->
                _uiState.value = _uiState.value.copy(syncError = error)
            }
        }
    }

    private fun observeContent() {
        // Observe categories for each mode
        viewModelScope.launch {
            contentRepository.observeCategories("live").collect { categories ->
                _uiState.value = _uiState.value.copy(liveCategories = categories)
            }
        }
        viewModelScope.launch {
            contentRepository.observeCategories("movie").collect { categories ->
                _uiState.value = _uiState.value.copy(movieCategories = categories)
            }
        }
        viewModelScope.launch {
            contentRepository.observeCategories("series").collect { categories ->
                _uiState.value = _uiState.value.copy(seriesCategories = categories)
            }
        }

        viewModelScope.launch {
            // Re-evaluate the in-progress list whenever the tick fires so that
            // entries whose lastWatchedAt has aged past the TTL fall out of the row.
            continueWatchingTick
                .flatMapLatest { now ->
                    contentRepository.observeInProgressMovies()
                        .map { movies ->
                            movies.filter {
                                // A lastWatched of 0 or less means the movie was never stamped,
                                // so it is excluded. With the 48 h TTL, an entry watched at now
                                // minus 47 h stays; at now minus 49 h it drops out on the next
                                // tick, up to 5 minutes late. Adult titles stay out of the row.
                                (it.lastWatched ?: 0L) > 0 &&
                                    now - (it.lastWatched ?: 0L) <= CONTINUE_WATCHING_TTL_MS &&
                                    !it.categoryName.isAdultCategoryName()
                            }
                        }
                }
                .collect { list ->
                    _uiState.update { it.copy(continueWatching = list) }
                }
        }

        // Load featured content from the first movie and series categories.
        viewModelScope.launch {
            FirstMovieCategoryIdFlow(_uiState).distinctUntilChanged()
                .collectLatest { FeaturedMoviesLoader(this@HomeViewModel).invoke(it) }
        }
        viewModelScope.launch {
            FirstSeriesCategoryIdFlow(_uiState).distinctUntilChanged()
                .collectLatest { FeaturedSeriesLoader(this@HomeViewModel).invoke(it) }
        }
    }

    internal suspend fun loadFeaturedSeries(categoryId: String) {
        contentRepository.observeSeriesByCategory(categoryId).collect { allSeries ->
            val shuffledFeatured = allSeries
                .filter { it.name.contains("2026") }
                .shuffled()

            val topRated = allSeries
                .filter { it.rating >= 7f }
                .sortedByDescending { it.rating }

            // Titles containing "2026" come first, then titles rated 7 or higher in descending
            // order. distinctBy keeps the first occurrence, so a 2026 title rated 8 appears once,
            // in the 2026 group.
            val randomizedFeatured = (shuffledFeatured + topRated)
                .distinctBy { it.seriesId }
                .take(20)

            // The fallback is used only when nothing is a 2026 title or rated 7 or higher. It
            // takes the top 20 by rating, then shuffles them.
            val fallbackFeatured = allSeries
                .sortedByDescending { it.rating }
                .take(20)
                .shuffled()

            _uiState.update {
                it.copy(featuredSeriesCurated = randomizedFeatured.ifEmpty { fallbackFeatured })
            }
        }
    }

    internal suspend fun loadFeaturedMovies(categoryId: String) {
        contentRepository.observeMoviesByCategory(categoryId).collect { movies ->
            val heroCandidate = movies
                .filter { it.name.contains("2026") }
                .randomOrNull()
                ?: movies
                    .filter { it.rating >= 7f }
                    .sortedByDescending { it.rating }
                    .take(30)
                    .randomOrNull()
                ?: movies.maxByOrNull { it.rating }

            val shuffledFeatured = movies
                .filter { it.name.contains("2026") }
                .shuffled()

            val recommendedPool = movies
                .filter { it.rating >= 7f }
                .sortedByDescending { it.rating }

            // This is unbounded before take(20) below. With 5 titles from 2026 and 40 rated
            // titles, the row holds the 5 followed by the top 15 rated.
            val featuredRow = (shuffledFeatured + recommendedPool)
                .distinctBy { it.streamId }

            val fallbackFeatured = movies
                .sortedByDescending { it.rating }
                .take(20)
                .shuffled()

            _uiState.update {
                // Keep the current hero (refreshed from this list) if one is already set.
                val heroWithDetail = it.heroMovie?.let { hero ->
                    movies.firstOrNull { movie -> movie.streamId == hero.streamId } ?: hero
                }

                it.copy(
                    heroMovie = heroWithDetail ?: heroCandidate,
                    featuredMoviesCurated = movies
                        .sortedByDescending { movie -> movie.rating }
                        .take(20)
                        .shuffled(),
                    featuredMovies = featuredRow.take(20).ifEmpty { fallbackFeatured }
                )
            }

            // Load full movie details for hero movie only once per streamId
            val currentHero = _uiState.value.heroMovie
            // Detail is fetched at most once per streamId for this ViewModel, because the id is
            // marked loaded before the request starts. A null detail therefore does not cause a
            // retry, and re-emissions of the category list do not start duplicate fetches.
            if (currentHero != null && currentHero.backdropUrl.isBlank() && !heroDetailLoaded.contains(currentHero.streamId)) {
                heroDetailLoaded.add(currentHero.streamId)
                viewModelScope.launch {
                    val detail = contentRepository.fetchMovieDetail(currentHero.streamId, currentHero.categoryId)
                    if (detail != null) {
                        // The hero may have changed while the fetch ran, so the detail is applied
                        // only if the same streamId is still the hero. Otherwise a late response
                        // would overwrite a newer selection.
                        _uiState.update { state ->
                            if (state.heroMovie?.streamId == currentHero.streamId) {
                                state.copy(heroMovie = detail)
                            } else state
                        }
                    }
                }
            }
        }
    }

    private fun syncIfNeeded() {
        viewModelScope.launch {
            // A sync starts automatically only when nothing is cached yet. Later refreshes rely on
            // sync().
            val hasExistingContent = contentRepository.hasContent()
            if (!hasExistingContent) {
                syncManager.sync()
            }
        }
    }

    fun sync() {
        // The cooldown is reset only for syncs the user asks for, not for the automatic sync at
        // startup.
        userPreferencesStore.resetEventsDailyNoticeCooldown()
        syncManager.sync()
    }

    fun logout() {
        viewModelScope.launch {
            sessionManager.clearSession()
        }
    }

    /**
     * Expose the section's channel list to the global [LivePlaybackState] as a
     * channel-surfing playlist starting at [currentIndex].
     */
    fun prepareChannelPlaylist(channels: List<Channel>, currentIndex: Int, name: String) {
        livePlaybackState.setPlaylist(channels, currentIndex, name)
    }

    internal companion object {
        /**
         * Continue-watching entries not played within the last 48 h are dropped.
         */
        const val CONTINUE_WATCHING_TTL_MS = 48L * 60L * 60L * 1000L
        const val CONTINUE_WATCHING_TICK_MS = 5L * 60L * 1000L

        /**
         * Ceiling on the number of items shown in each extra-row.
         */
        const val EXTRA_ROW_ITEM_LIMIT = 20
    }
}
