/*
 * Rewrites the stream URL host stored in cached movie, channel and series episode rows by
 * delegating to each DAO in turn.
 */
package com.zalratra.tv.data.repository

import android.util.Log
import com.zalratra.tv.data.db.dao.ChannelDao
import com.zalratra.tv.data.db.dao.MovieDao
import com.zalratra.tv.data.db.dao.SerieDao
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Reescribe el host de stream_url en las filas cacheadas de películas, canales
 * y episodios de series.
 */
@Singleton
class StreamUrlHostMigrator @Inject constructor(
    private val movieDao: MovieDao,
    private val channelDao: ChannelDao,
    private val serieDao: SerieDao,
) {
    suspend fun rewriteHost(oldHost: String, newHost: String) {
        // A blank host on either side, or identical hosts, makes the call a no-op, so nothing is
        // logged or written.
        if (oldHost.isBlank() || newHost.isBlank() || oldHost == newHost) return
        Log.i(TAG, "Migrando stream_url: $oldHost → $newHost")
        // The three updates run one after another; if one throws, the later ones are skipped and
        // the completion log never appears.
        movieDao.rewriteStreamUrlHost(oldHost, newHost)
        channelDao.rewriteStreamUrlHost(oldHost, newHost)
        serieDao.rewriteEpisodeStreamUrlHost(oldHost, newHost)
        Log.i(TAG, "Migración completa")
    }

    private companion object {
        const val TAG = "StreamUrlMigrator"
    }
}
