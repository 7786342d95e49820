/*
 * Room access to the movies table: bulk loading through deleteAll and insertAll, Flow queries for
 * browsing, search, favorites and continue watching, and suspend updates keyed by stream_id.
 * updateWatchProgress writes watch_position and last_watched together.
 */
package com.zalratra.tv.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zalratra.tv.data.db.entities.MovieEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface MovieDao {
    /**
     * One-shot read of every row, unlike the Flow queries, which keep emitting after each change
     * to the table.
     */
    @Query("SELECT * FROM movies")
    suspend fun getAllMoviesSnapshot(): List<MovieEntity>

    @Query("DELETE FROM movies")
    suspend fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: List<MovieEntity>)

    @Query("SELECT * FROM movies WHERE stream_id = :streamId")
    suspend fun getMovieById(streamId: Int): MovieEntity?

    @Query("SELECT DISTINCT category_id FROM movies WHERE category_id != ''")
    fun distinctCategoryIds(): Flow<List<String>>

    /** A movie belongs to every category in its comma-joined [MovieEntity.categoryIds]. */
    @Query("SELECT * FROM movies WHERE ',' || category_ids || ',' LIKE '%,' || :categoryId || ',%' ORDER BY stream_id DESC")
    fun getMoviesByCategory(categoryId: String): Flow<List<MovieEntity>>

    /**
     * A higher stream_id is taken as newer; getRecentlyAddedMovies uses the same order with a row
     * cap.
     */
    @Query("SELECT * FROM movies ORDER BY stream_id DESC")
    fun getAllMoviesNewestFirst(): Flow<List<MovieEntity>>

    /**
     * A movie qualifies only if its position is above 0 and its last_watched is at or after
     * sinceMs. After clearAllContinueWatchingMarkers, last_watched is NULL, so the comparison is
     * not true and the row drops out. Example: sinceMs 1000 keeps a row with last_watched 1500 and
     * position 30000.
     */
    @Query("SELECT * FROM movies WHERE watch_position > 0 AND last_watched >= :sinceMs ORDER BY last_watched DESC")
    fun getContinueWatching(sinceMs: Long): Flow<List<MovieEntity>>

    @Query("SELECT * FROM movies ORDER BY stream_id DESC LIMIT :limit")
    fun getRecentlyAddedMovies(limit: Int): Flow<List<MovieEntity>>

    @Query("SELECT * FROM movies WHERE is_favorite = 1 ORDER BY name")
    fun getFavoriteMovies(): Flow<List<MovieEntity>>

    @Query("SELECT * FROM movies WHERE name LIKE '%' || :query || '%' ORDER BY name")
    fun searchMovies(query: String): Flow<List<MovieEntity>>

    @Query("UPDATE movies SET is_favorite = :isFavorite WHERE stream_id = :streamId")
    suspend fun updateFavorite(streamId: Int, isFavorite: Boolean)

    /** Drops the movies from continue watching; their positions stay. */
    @Query("UPDATE movies SET last_watched = NULL")
    suspend fun clearAllContinueWatchingMarkers()

    @Query("UPDATE movies SET watch_position = :position, last_watched = :lastWatched WHERE stream_id = :streamId")
    suspend fun updateWatchProgress(streamId: Int, position: Long, lastWatched: Long)

    @Query("SELECT COUNT(*) FROM movies")
    suspend fun getCount(): Int

    /**
     * This does the same prefix swap as the channel query: only URLs that start with oldHost
     * change.
     */
    @Query("UPDATE movies SET stream_url = :newHost || substr(stream_url, length(:oldHost) + 1) WHERE substr(stream_url, 1, length(:oldHost)) = :oldHost")
    suspend fun rewriteStreamUrlHost(oldHost: String, newHost: String)
}
