/*
 * Room access to the channels table: bulk loading through deleteAll and insertAll, Flow queries
 * that emit again whenever the table changes, and suspend updates keyed by stream_id.
 */
package com.zalratra.tv.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zalratra.tv.data.db.entities.ChannelEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ChannelDao {
    @Query("DELETE FROM channels")
    suspend fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: List<ChannelEntity>)

    /**
     * Rows with an empty category_id are left out, so only non-empty ids are reported.
     */
    @Query("SELECT DISTINCT category_id FROM channels WHERE category_id != ''")
    fun distinctCategoryIds(): Flow<List<String>>

    @Query("SELECT * FROM channels WHERE category_id = :categoryId ORDER BY sort_order")
    fun getChannelsByCategory(categoryId: String): Flow<List<ChannelEntity>>

    @Query("SELECT * FROM channels ORDER BY sort_order")
    fun getAllChannels(): Flow<List<ChannelEntity>>

    /**
     * Lists only channels whose last_watched is set, newest first, capped at 20 rows.
     */
    @Query("SELECT * FROM channels WHERE last_watched IS NOT NULL ORDER BY last_watched DESC LIMIT 20")
    fun getRecentChannels(): Flow<List<ChannelEntity>>

    @Query("SELECT * FROM channels WHERE is_favorite = 1 ORDER BY sort_order")
    fun getFavoriteChannels(): Flow<List<ChannelEntity>>

    /**
     * A % or _ inside query also acts as a wildcard, because the term is spliced between the %
     * signs.
     */
    @Query("SELECT * FROM channels WHERE name LIKE '%' || :query || '%' ORDER BY sort_order")
    fun searchChannels(query: String): Flow<List<ChannelEntity>>

    @Query("UPDATE channels SET is_favorite = :isFavorite WHERE stream_id = :streamId")
    suspend fun updateFavorite(streamId: Int, isFavorite: Boolean)

    @Query("SELECT * FROM channels WHERE stream_id = :streamId")
    suspend fun getChannelById(streamId: Int): ChannelEntity?

    @Query("SELECT COUNT(*) FROM channels")
    suspend fun getCount(): Int

    /**
     * Swaps a URL prefix: rows whose stream_url starts with oldHost keep the rest from position
     * length(oldHost)+1 onward. Example: oldHost abc, newHost xyz and stream_url abc/live/7 give
     * xyz/live/7; rows without that prefix stay as they are.
     */
    @Query("UPDATE channels SET stream_url = :newHost || substr(stream_url, length(:oldHost) + 1) WHERE substr(stream_url, 1, length(:oldHost)) = :oldHost")
    suspend fun rewriteStreamUrlHost(oldHost: String, newHost: String)
}
