/*
 * Room entities for the catalog tables: categories, channels, movies, series and episodes. Each
 * data class maps to one table, and the @ColumnInfo names are the snake_case columns that the DAO
 * queries use, such as series_id and last_modified. User state such as is_favorite, last_watched
 * and watch_position sits in the same rows as the catalog data and defaults to false, null or 0.
 * When a REPLACE insert overwrites a row, those columns take the values in the new object.
 * Categories use a composite key of id and type, and episodes point to their series only through
 * an indexed series_id column.
 */
package com.zalratra.tv.data.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Live, movie and series categories can share an Xtream id, so the key is the id with its type.
 */
@Entity(tableName = "categories", primaryKeys = ["category_id", "type"])
data class CategoryEntity(
    @ColumnInfo(name = "category_id") val categoryId: String,
    val name: String,
    val type: String,
    @ColumnInfo(name = "sort_order") val sortOrder: Int,
    @ColumnInfo(name = "parent_id") val parentId: Int,
    @ColumnInfo(name = "item_count") val itemCount: Int = 0,
)

/**
 * One live channel, keyed by its Xtream stream_id, so a channel is stored at most once whatever
 * its category. category_name is stored beside category_id, and normalized_name is a separate
 * column from name. lastWatched is null until a watch time is written.
 */
@Entity(tableName = "channels")
data class ChannelEntity(
    @PrimaryKey @ColumnInfo(name = "stream_id") val streamId: Int,
    val name: String,
    @ColumnInfo(name = "category_id") val categoryId: String,
    @ColumnInfo(name = "category_name") val categoryName: String,
    @ColumnInfo(name = "logo_url") val logoUrl: String,
    @ColumnInfo(name = "stream_url") val streamUrl: String,
    @ColumnInfo(name = "epg_channel_id") val epgChannelId: String,
    @ColumnInfo(name = "normalized_name") val normalizedName: String,
    @ColumnInfo(name = "sort_order") val sortOrder: Int,
    @ColumnInfo(name = "is_favorite") val isFavorite: Boolean = false,
    @ColumnInfo(name = "last_watched") val lastWatched: Long? = null,
)

/** [categoryIds] joins with commas every category the movie was listed under. */
@Entity(tableName = "movies")
data class MovieEntity(
    @PrimaryKey @ColumnInfo(name = "stream_id") val streamId: Int,
    val name: String,
    @ColumnInfo(name = "category_id") val categoryId: String,
    @ColumnInfo(name = "category_ids") val categoryIds: String = categoryId,
    @ColumnInfo(name = "category_name") val categoryName: String,
    @ColumnInfo(name = "poster_url") val posterUrl: String,
    @ColumnInfo(name = "backdrop_url") val backdropUrl: String,
    @ColumnInfo(name = "stream_url") val streamUrl: String,
    @ColumnInfo(name = "container_extension") val containerExtension: String,
    val rating: Float,
    @ColumnInfo(name = "tmdb_id") val tmdbId: Int = 0,
    val plot: String = "",
    val cast: String = "",
    val director: String = "",
    val genre: String = "",
    val duration: String = "",
    @ColumnInfo(name = "release_date") val releaseDate: String = "",
    @ColumnInfo(name = "age_rating") val ageRating: String = "",
    @ColumnInfo(name = "detail_loaded") val detailLoaded: Boolean = false,
    @ColumnInfo(name = "is_favorite") val isFavorite: Boolean = false,
    @ColumnInfo(name = "watch_position") val watchPosition: Long = 0,
    @ColumnInfo(name = "last_watched") val lastWatched: Long? = null,
)

/**
 * One series, keyed by series_id. last_modified orders the newest-first queries. last_watched
 * stays null until updateLastWatched sets it, and only non-null rows appear in continue watching.
 * last_watched_episode holds the label written with that time. detail_loaded starts false, and
 * tmdb_id defaults to 0.
 */
@Entity(tableName = "series")
data class SerieEntity(
    @PrimaryKey @ColumnInfo(name = "series_id") val seriesId: Int,
    val name: String,
    @ColumnInfo(name = "category_id") val categoryId: String,
    @ColumnInfo(name = "category_name") val categoryName: String,
    @ColumnInfo(name = "poster_url") val posterUrl: String,
    @ColumnInfo(name = "backdrop_url") val backdropUrl: String,
    val rating: Float,
    @ColumnInfo(name = "last_modified") val lastModified: Long,
    @ColumnInfo(name = "tmdb_id") val tmdbId: Int = 0,
    val plot: String = "",
    val cast: String = "",
    val genre: String = "",
    @ColumnInfo(name = "release_date") val releaseDate: String = "",
    @ColumnInfo(name = "episode_run_time") val episodeRunTime: String = "",
    val status: String = "",
    @ColumnInfo(name = "detail_loaded") val detailLoaded: Boolean = false,
    @ColumnInfo(name = "is_favorite") val isFavorite: Boolean = false,
    @ColumnInfo(name = "last_watched") val lastWatched: Long? = null,
    @ColumnInfo(name = "last_watched_episode") val lastWatchedEpisode: String? = null,
)

/** No foreign key: the series upsert replaces its row, which must not take the episodes along. */
@Entity(tableName = "episodes", indices = [Index("series_id")])
data class EpisodeEntity(
    @PrimaryKey @ColumnInfo(name = "episode_id") val episodeId: Int,
    @ColumnInfo(name = "series_id") val seriesId: Int,
    @ColumnInfo(name = "season_number") val seasonNumber: Int,
    @ColumnInfo(name = "episode_number") val episodeNumber: Int,
    val title: String,
    val plot: String,
    @ColumnInfo(name = "still_url") val stillUrl: String,
    val duration: String,
    @ColumnInfo(name = "air_date") val airDate: String,
    @ColumnInfo(name = "stream_url") val streamUrl: String,
    @ColumnInfo(name = "container_extension") val containerExtension: String,
    @ColumnInfo(name = "watch_position") val watchPosition: Long = 0,
    @ColumnInfo(name = "is_watched") val isWatched: Boolean = false,
)
