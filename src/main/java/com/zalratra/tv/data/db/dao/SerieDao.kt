/*
 * Room access to the series and episodes tables, used three ways: one-off suspend reads and bulk
 * writes, Flow queries that emit again whenever their table changes, and single-column updates for
 * favorites and watch progress. Episodes link to a series only through series_id, and nothing
 * cascades between the tables. Deleting series rows leaves their episodes, which go only through
 * deleteEpisodesBySeriesId. The continue-watching list is driven by series.last_watched, while
 * per-episode progress lives in the episodes table.
 */
package com.zalratra.tv.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zalratra.tv.data.db.entities.EpisodeEntity
import com.zalratra.tv.data.db.entities.SerieEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface SerieDao {
    /**
     * Reads every row once, without the change tracking that the Flow queries below have.
     */
    @Query("SELECT * FROM series")
    suspend fun getAllSeriesSnapshot(): List<SerieEntity>

    @Query("SELECT * FROM episodes")
    suspend fun getAllEpisodesSnapshot(): List<EpisodeEntity>

    /**
     * Removes series rows only; their episodes stay in the episodes table.
     */
    @Query("DELETE FROM series")
    suspend fun deleteAllSeries()

    /**
     * With REPLACE, a row whose key already exists is deleted and the new one inserted, so
     * favorite and last-watched columns take whatever the new object holds.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllSeries(items: List<SerieEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllEpisodes(items: List<EpisodeEntity>)

    @Query("SELECT * FROM series WHERE series_id = :seriesId")
    suspend fun getSerieById(seriesId: Int): SerieEntity?

    @Query("SELECT * FROM episodes WHERE series_id = :seriesId")
    suspend fun getEpisodesSnapshot(seriesId: Int): List<EpisodeEntity>

    @Query("DELETE FROM episodes WHERE series_id = :seriesId")
    suspend fun deleteEpisodesBySeriesId(seriesId: Int)

    /**
     * Each non-empty category id appears once; rows with an empty category_id are left out.
     */
    @Query("SELECT DISTINCT category_id FROM series WHERE category_id != ''")
    fun distinctCategoryIds(): Flow<List<String>>

    @Query("SELECT * FROM series WHERE category_id = :categoryId ORDER BY last_modified DESC")
    fun getSeriesByCategory(categoryId: String): Flow<List<SerieEntity>>

    @Query("SELECT * FROM series ORDER BY last_modified DESC")
    fun getAllSeriesNewestFirst(): Flow<List<SerieEntity>>

    /**
     * Ordered by season, then episode, so season 1 episode 10 comes before season 2 episode 1.
     */
    @Query("SELECT * FROM episodes WHERE series_id = :seriesId ORDER BY season_number, episode_number")
    fun getEpisodes(seriesId: Int): Flow<List<EpisodeEntity>>

    @Query("SELECT * FROM episodes WHERE series_id = :seriesId AND season_number = :season ORDER BY episode_number")
    fun getEpisodesBySeason(seriesId: Int, season: Int): Flow<List<EpisodeEntity>>

    /**
     * Newest last_modified first, cut to limit rows; a limit of 10 gives at most 10 series.
     */
    @Query("SELECT * FROM series ORDER BY last_modified DESC LIMIT :limit")
    fun getRecentlyAddedSeries(limit: Int): Flow<List<SerieEntity>>

    /**
     * Only series that carry a last_watched time, most recent first; a series whose marker was
     * cleared drops out.
     */
    @Query("SELECT * FROM series WHERE last_watched IS NOT NULL ORDER BY last_watched DESC")
    fun getContinueWatching(): Flow<List<SerieEntity>>

    @Query("SELECT * FROM series WHERE is_favorite = 1 ORDER BY name")
    fun getFavoriteSeries(): Flow<List<SerieEntity>>

    /**
     * The query is wrapped in % on both sides, so "war" matches "Star Wars"; SQLite's LIKE ignores
     * case for ASCII letters only.
     */
    @Query("SELECT * FROM series WHERE name LIKE '%' || :query || '%' ORDER BY name")
    fun searchSeries(query: String): Flow<List<SerieEntity>>

    @Query("UPDATE series SET is_favorite = :isFavorite WHERE series_id = :seriesId")
    suspend fun updateFavorite(seriesId: Int, isFavorite: Boolean)

    /** Drops the series from continue watching; episode progress stays. */
    @Query("UPDATE series SET last_watched = NULL")
    suspend fun clearAllContinueWatchingMarkers()

    /**
     * Position and watched flag are written together in one statement for one episode.
     */
    @Query("UPDATE episodes SET watch_position = :position, is_watched = :isWatched WHERE episode_id = :episodeId")
    suspend fun updateEpisodeProgress(episodeId: Int, position: Long, isWatched: Boolean)

    /**
     * Sets the series' continue-watching time and the episode label shown with it.
     */
    @Query("UPDATE series SET last_watched = :lastWatched, last_watched_episode = :episodeLabel WHERE series_id = :seriesId")
    suspend fun updateLastWatched(seriesId: Int, lastWatched: Long, episodeLabel: String)

    @Query("SELECT * FROM episodes WHERE episode_id = :episodeId")
    suspend fun getEpisodeById(episodeId: Int): EpisodeEntity?

    @Query("SELECT * FROM episodes WHERE series_id = :seriesId AND season_number = :season AND episode_number = :episode LIMIT 1")
    suspend fun getEpisodeByPosition(seriesId: Int, season: Int, episode: Int): EpisodeEntity?

    @Query("UPDATE episodes SET stream_url = :newHost || substr(stream_url, length(:oldHost) + 1) WHERE substr(stream_url, 1, length(:oldHost)) = :oldHost")
    suspend fun rewriteEpisodeStreamUrlHost(oldHost: String, newHost: String)
}
