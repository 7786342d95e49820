package com.zalratra.tv.data.repository

import com.zalratra.tv.data.db.dao.CategoryDao
import com.zalratra.tv.data.db.dao.ChannelDao
import com.zalratra.tv.data.db.dao.MovieDao
import com.zalratra.tv.data.db.dao.SerieDao
import com.zalratra.tv.data.mapper.applyToEntity
import com.zalratra.tv.data.mapper.preserveLocalStateFrom
import com.zalratra.tv.data.mapper.toDomain
import com.zalratra.tv.data.mapper.toEntity
import com.zalratra.tv.data.network.api.XtreamApi
import com.zalratra.tv.domain.model.Category
import com.zalratra.tv.domain.model.Channel
import com.zalratra.tv.domain.model.Episode
import com.zalratra.tv.domain.model.Movie
import com.zalratra.tv.domain.model.Serie
import com.zalratra.tv.utils.SessionManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * One instance is shared across injections; its only fields are the injected dependencies, so
 * separate calls affect each other only through the DAOs and the database.
 */
@Singleton
class ContentRepository @Inject constructor(
    private val xtreamApi: XtreamApi,
    private val channelDao: ChannelDao,
    private val movieDao: MovieDao,
    private val serieDao: SerieDao,
    private val categoryDao: CategoryDao,
    private val sessionManager: SessionManager,
) {
    // ── Sync ─────────────────────────────────────────────────

    suspend fun syncLiveChannels(dnsUrl: String, username: String, password: String) {
        // Every request goes to player_api.php appended directly to the given base URL.
        val api = "$dnsUrl/player_api.php"
        val cats = xtreamApi.getLiveCategories(api, username, password)
        // Both network calls finish before anything is deleted, so a failing request throws here
        // and leaves the stored categories and channels as they were.
        val streams = xtreamApi.getLiveStreams(api, username, password)
        // Maps category id to category name; a stream whose categoryId is not among the fetched
        // categories is stored with an empty category name.
        val catMap = cats.associateBy({ it.categoryId }, { it.categoryName })
        categoryDao.deleteByType("live")
        // Each category entity gets its type and its index in the API response.
        categoryDao.insertAll(cats.mapIndexed { i, c -> c.toEntity("live", i) })
        // Channels are replaced outright; the old rows' local state (favourite and lastWatched) is
        // carried over by streamId.
        val oldChannels = channelDao.getAllChannels().first().associateBy { it.streamId }
        // The old rows must be read before this delete, because once it runs their local state can
        // no longer be copied.
        channelDao.deleteAll()
        channelDao.insertAll(streams.mapIndexed { i, s ->
            s.toEntity(catMap[s.categoryId] ?: "", dnsUrl, username, password, i)
                .preserveLocalStateFrom(oldChannels[s.streamId])
        })
    }

    // Fetches every category concurrently and concatenates the results
    private suspend fun <T> fetchByCategory(
        categoryIds: List<String>,
        fetch: suspend (categoryId: String) -> List<T>,
    ): List<T> = coroutineScope {
        // Every category is fetched in parallel inside this scope, so one slow request delays the
        // whole result. A category whose request throws fails the whole fetch (and the sync step),
        // so the stored catalogue is never replaced by a partial one. The results are
        // concatenated in the order of categoryIds, not in completion order.
        categoryIds
            .map { catId -> async { fetch(catId) } }
            .flatMap { it.await() }
    }

    /**
     * Movies are requested once per category, so the category list has to be fetched first; if it
     * is empty, no streams are fetched and the movie table ends up empty.
     */
    suspend fun syncMovies(dnsUrl: String, username: String, password: String) {
        val api = "$dnsUrl/player_api.php"
        val cats = xtreamApi.getVodCategories(api, username, password)
        val dtos = fetchByCategory(cats.map { it.categoryId }) { catId ->
            xtreamApi.getVodStreams(api, username, password, categoryId = catId)
        }
        val catMap = cats.associateBy({ it.categoryId }, { it.categoryName })
        categoryDao.deleteByType("movie")
        categoryDao.insertAll(cats.mapIndexed { i, c -> c.toEntity("movie", i) })
        // Deduplicate by streamId (same movie may appear in multiple categories)
        val existingMovies = movieDao.getAllMoviesSnapshot().associateBy { it.streamId }
        // Example: streamId 7 returned under categories "3" and "5" becomes one entity with
        // categoryIds "3,5" and the category name of "3", since the first occurrence is primary;
        // blank ids are dropped, and if all are blank the primary's own categoryId is used.
        val mergedDtos = dtos.groupBy { it.streamId }.map { (_, groupedDtos) ->
            val primaryDto = groupedDtos.first()
            val mergedCategoryIds = groupedDtos.mapNotNull { it.categoryId.takeIf { id -> id.isNotBlank() } }
                .distinct()
                .joinToString(",")
            val mergedEntity = primaryDto.toEntity(catMap[primaryDto.categoryId] ?: "", dnsUrl, username, password)
                .copy(categoryIds = mergedCategoryIds.ifBlank { primaryDto.categoryId })
            // Local state is copied from the stored movie with the same streamId, if there is one.
            mergedEntity.preserveLocalStateFrom(existingMovies[primaryDto.streamId])
        }
        // A movie that the API no longer returns is dropped here, together with its local state.
        movieDao.deleteAll()
        movieDao.insertAll(mergedDtos)
    }

    /**
     * Unlike movies, a series listed in several categories is reduced to its first occurrence by
     * distinctBy, so only that category is recorded for it.
     */
    suspend fun syncSeries(dnsUrl: String, username: String, password: String) {
        val api = "$dnsUrl/player_api.php"
        val cats = xtreamApi.getSeriesCategories(api, username, password)
        val dtos = fetchByCategory(cats.map { it.categoryId }) { catId ->
            xtreamApi.getSeries(api, username, password, categoryId = catId)
        }.distinctBy { it.seriesId }
        val catMap = cats.associateBy({ it.categoryId }, { it.categoryName })
        categoryDao.deleteByType("series")
        categoryDao.insertAll(cats.mapIndexed { i, c -> c.toEntity("series", i) })
        val existingSeries = serieDao.getAllSeriesSnapshot().associateBy { it.seriesId }
        // Episodes are read before the series rows are replaced, and the ones whose series is
        // still present are inserted again afterwards, so episodes loaded by loadSerieDetail
        // outlast a series sync.
        val existingEpisodes = serieDao.getAllEpisodesSnapshot()
        val seriesEntities = dtos.map { dto ->
            dto.toEntity(catMap[dto.categoryId] ?: "").preserveLocalStateFrom(existingSeries[dto.seriesId])
        }
        serieDao.deleteAllSeries()
        serieDao.insertAllSeries(seriesEntities)
        val retainedSeriesIds = seriesEntities.mapTo(hashSetOf()) { it.seriesId }
        val retainedEpisodes = existingEpisodes.filter { it.seriesId in retainedSeriesIds }
        // Nothing is written when no stored episodes belong to the retained series.
        if (retainedEpisodes.isEmpty()) return
        serieDao.insertAllEpisodes(retainedEpisodes)
    }

    // ── Detail ────────────────────────────────────────────────

    suspend fun loadMovieDetail(dnsUrl: String, username: String, password: String, streamId: Int) {
        val api = "$dnsUrl/player_api.php"
        // The request is made before the local lookup, so it runs even for a movie that is not
        // stored; in that case, or when info is null, the method returns without writing.
        val response = xtreamApi.getVodInfo(api, username, password, vodId = streamId)
        val existing = movieDao.getMovieById(streamId) ?: return
        val info = response.info ?: return
        // The enriched copy of the stored row is written back through insertAll.
        movieDao.insertAll(listOf(info.applyToEntity(existing)))
    }

    suspend fun loadSerieDetail(dnsUrl: String, username: String, password: String, seriesId: Int) {
        val api = "$dnsUrl/player_api.php"
        val response = xtreamApi.getSeriesInfo(api, username, password, seriesId = seriesId)
        val existing = serieDao.getSerieById(seriesId) ?: return
        // Series info is merged only when present; the episodes below are processed even when it
        // is null.
        response.info?.let { serieDao.insertAllSeries(listOf(it.applyToEntity(existing))) }

        val existingEpisodes = serieDao.getEpisodesSnapshot(seriesId).associateBy { it.episodeId }
        // Episode lists from every map entry are flattened into one list, and the map keys are not
        // used.
        val episodeEntities = (response.episodes ?: emptyMap()).values.flatten().map { dto ->
            val base = dto.toEntity(seriesId, dnsUrl, username, password)
            base.preserveLocalStateFrom(existingEpisodes[base.episodeId])
        }
        // An empty episode response keeps the stored episodes instead of clearing them.
        if (episodeEntities.isEmpty()) return
        serieDao.deleteEpisodesBySeriesId(seriesId)
        serieDao.insertAllEpisodes(episodeEntities)
    }

    /** Loads the movie's detail with the session's credentials; null when it is not stored. */
    suspend fun fetchMovieDetail(streamId: Int, categoryId: String): Movie? {
        // runCatching swallows any failure from the credentials, the request or the database, so
        // the caller still gets whatever row is stored.
        runCatching {
            loadMovieDetail(sessionManager.getActiveDnsUrl(), sessionManager.getUsername(), sessionManager.getPassword(), streamId)
        }
        // The row is read after the detail load, so it reflects the enriched data when that load
        // succeeded.
        return getMovieById(streamId)
    }

    // ── Reads ─────────────────────────────────────────────────

    suspend fun getMovieById(streamId: Int): Movie? = movieDao.getMovieById(streamId)?.toDomain()
    suspend fun getSerieById(seriesId: Int): Serie? = serieDao.getSerieById(seriesId)?.toDomain()

    fun observeCategories(type: String): Flow<List<Category>> =
        categoryDao.getCategoriesByType(type).map { list -> list.map { it.toDomain() } }

    /**
     * The type strings match those the sync methods store ("live", "movie", "series"); any other
     * type gets a flow that emits a single empty set.
     */
    fun observeNonEmptyCategoryIds(type: String): Flow<Set<String>> = when (type) {
        "movie" -> movieDao.distinctCategoryIds().map { ids -> ids.toSet() }
        "live" -> channelDao.distinctCategoryIds().map { ids -> ids.toSet() }
        "series" -> serieDao.distinctCategoryIds().map { ids -> ids.toSet() }
        else -> flowOf(emptySet())
    }

    fun observeChannelsByCategory(categoryId: String): Flow<List<Channel>> =
        channelDao.getChannelsByCategory(categoryId).map { list -> list.map { it.toDomain() } }

    /**
     * The same DAO flow is read once with first() during syncLiveChannels to capture the old
     * channels.
     */
    fun observeAllChannels(): Flow<List<Channel>> =
        channelDao.getAllChannels().map { list -> list.map { it.toDomain() } }

    fun observeMoviesByCategory(categoryId: String): Flow<List<Movie>> =
        movieDao.getMoviesByCategory(categoryId).map { list -> list.map { it.toDomain() } }

    /**
     * Newest-first ordering is done by the DAO query; this only maps entities.
     */
    fun observeAllMovies(): Flow<List<Movie>> =
        movieDao.getAllMoviesNewestFirst().map { list -> list.map { it.toDomain() } }

    fun observeSeriesByCategory(categoryId: String): Flow<List<Serie>> =
        serieDao.getSeriesByCategory(categoryId).map { list -> list.map { it.toDomain() } }

    fun observeAllSeries(): Flow<List<Serie>> =
        serieDao.getAllSeriesNewestFirst().map { list -> list.map { it.toDomain() } }

    fun observeEpisodes(seriesId: Int): Flow<List<Episode>> =
        serieDao.getEpisodes(seriesId).map { list -> list.map { it.toDomain() } }

    /**
     * first() takes only the current emission, so this returns a one-off list instead of observing
     * changes.
     */
    suspend fun getEpisodesBySeasonSnapshot(seriesId: Int, season: Int): List<Episode> =
        serieDao.getEpisodesBySeason(seriesId, season).first().map { it.toDomain() }

    // ── Home rows ─────────────────────────────────────────────

    fun observeRecentChannels(): Flow<List<Channel>> =
        channelDao.getRecentChannels().map { list -> list.map { it.toDomain() } }

    /**
     * The filtering by sinceMs happens in the DAO query; observeInProgressMovies passes 0.
     */
    fun observeContinueWatchingMovies(sinceMs: Long): Flow<List<Movie>> =
        movieDao.getContinueWatching(sinceMs).map { list -> list.map { it.toDomain() } }

    /** Every movie with a saved position, most recently watched first. */
    fun observeInProgressMovies(): Flow<List<Movie>> = observeContinueWatchingMovies(0L)

    /**
     * The limit defaults to 20 and is passed through to the DAO query.
     */
    fun observeRecentlyAddedMovies(limit: Int = 20): Flow<List<Movie>> =
        movieDao.getRecentlyAddedMovies(limit).map { list -> list.map { it.toDomain() } }

    fun observeRecentlyAddedSeries(limit: Int = 20): Flow<List<Serie>> =
        serieDao.getRecentlyAddedSeries(limit).map { list -> list.map { it.toDomain() } }

    fun observeContinueWatchingSeries(): Flow<List<Serie>> =
        serieDao.getContinueWatching().map { list -> list.map { it.toDomain() } }

    // ── Favorites ─────────────────────────────────────────────

    fun observeFavoriteMovies(): Flow<List<Movie>> =
        movieDao.getFavoriteMovies().map { list -> list.map { it.toDomain() } }

    fun observeFavoriteSeries(): Flow<List<Serie>> =
        serieDao.getFavoriteSeries().map { list -> list.map { it.toDomain() } }

    fun observeFavoriteChannels(): Flow<List<Channel>> =
        channelDao.getFavoriteChannels().map { list -> list.map { it.toDomain() } }

    // ── Search ────────────────────────────────────────────────

    fun searchMovies(query: String): Flow<List<Movie>> =
        movieDao.searchMovies(query).map { list -> list.map { it.toDomain() } }

    fun searchChannels(query: String): Flow<List<Channel>> =
        channelDao.searchChannels(query).map { list -> list.map { it.toDomain() } }

    fun searchSeries(query: String): Flow<List<Serie>> =
        serieDao.searchSeries(query).map { list -> list.map { it.toDomain() } }

    // ── Favorites toggles ─────────────────────────────────────

    suspend fun toggleMovieFavorite(streamId: Int, isFavorite: Boolean) {
        // The stored flag is set to the value passed in rather than flipped, so callers pass the
        // new state.
        movieDao.updateFavorite(streamId, isFavorite)
    }

    suspend fun toggleSerieFavorite(seriesId: Int, isFavorite: Boolean) {
        serieDao.updateFavorite(seriesId, isFavorite)
    }

    suspend fun clearContinueWatching() {
        // The movie markers are cleared first and the series markers second, as two separate DAO
        // calls.
        movieDao.clearAllContinueWatchingMarkers()
        serieDao.clearAllContinueWatchingMarkers()
    }

    suspend fun toggleChannelFavorite(streamId: Int, isFavorite: Boolean) {
        channelDao.updateFavorite(streamId, isFavorite)
    }

    // ── Channel lookup ────────────────────────────────────────

    suspend fun getChannelById(streamId: Int): Channel? = channelDao.getChannelById(streamId)?.toDomain()

    // ── Progress ──────────────────────────────────────────────

    suspend fun updateMovieProgress(streamId: Int, position: Long) {
        // The position is stored together with the current wall-clock time in milliseconds.
        movieDao.updateWatchProgress(streamId, position, System.currentTimeMillis())
    }

    suspend fun saveEpisodeProgress(episodeId: Int, position: Long, isWatched: Boolean) {
        // The position and the watched flag are stored exactly as passed in.
        serieDao.updateEpisodeProgress(episodeId, position, isWatched)
    }

    suspend fun updateSerieProgress(seriesId: Int, episodeLabel: String) {
        // The current wall-clock time is stored with the episode label, with no check that the
        // series exists.
        serieDao.updateLastWatched(seriesId, System.currentTimeMillis(), episodeLabel)
    }

    // ── Episode lookup ────────────────────────────────────────

    suspend fun getEpisodeById(episodeId: Int): Episode? =
        serieDao.getEpisodeById(episodeId)?.toDomain()

    suspend fun getEpisodeByPosition(seriesId: Int, season: Int, episode: Int): Episode? =
        serieDao.getEpisodeByPosition(seriesId, season, episode)?.toDomain()

    // Returns the episode immediately after the current one within the same season, or null
    suspend fun findNextEpisodeInSameSeason(currentEpisodeId: Int): Episode? {
        // Example: for season 2 episode 5 this looks up season 2 episode 6; a gap in numbering or
        // the season's last episode gives null, and it never moves on to the next season.
        val current = serieDao.getEpisodeById(currentEpisodeId) ?: return null
        return serieDao.getEpisodeByPosition(
            current.seriesId,
            current.seasonNumber,
            current.episodeNumber + 1
        )?.toDomain()
    }

    // Consider "has content" true if any channels or movies exist
    suspend fun hasContent(): Boolean =
        channelDao.getCount() > 0 || movieDao.getCount() > 0
}
