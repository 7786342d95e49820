/*
 * Declares the Room database that holds categories, channels, movies, series and episodes in one
 * schema and hands out a DAO for each content area, with Room generating the implementations.
 */
package com.zalratra.tv.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.zalratra.tv.data.db.dao.CategoryDao
import com.zalratra.tv.data.db.dao.ChannelDao
import com.zalratra.tv.data.db.dao.MovieDao
import com.zalratra.tv.data.db.dao.SerieDao
import com.zalratra.tv.data.db.entities.CategoryEntity
import com.zalratra.tv.data.db.entities.ChannelEntity
import com.zalratra.tv.data.db.entities.EpisodeEntity
import com.zalratra.tv.data.db.entities.MovieEntity
import com.zalratra.tv.data.db.entities.SerieEntity

/**
 * Any change to these entities' columns needs the version raised above 1 together with a
 * migration; exportSchema false keeps Room from writing a schema file.
 */
@Database(
    entities = [CategoryEntity::class, ChannelEntity::class, MovieEntity::class, SerieEntity::class, EpisodeEntity::class],
    version = 1,
    exportSchema = false,
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun channelDao(): ChannelDao
    abstract fun movieDao(): MovieDao
    abstract fun serieDao(): SerieDao
    abstract fun categoryDao(): CategoryDao
}
