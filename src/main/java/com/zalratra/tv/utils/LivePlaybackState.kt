/*
 * Holds the live channel list that playback steps through, together with the current position and
 * a playlist label, as one shared instance. setPlaylist replaces the whole list and position at
 * once, and next and previous move the position around the list in a loop. Only the methods in
 * this class can change these properties.
 */
package com.zalratra.tv.utils

import com.zalratra.tv.domain.model.Channel
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LivePlaybackState @Inject constructor() {

    var channels: List<Channel> = emptyList()
        private set

    var currentIndex: Int = -1
        private set

    var playlistName: String = ""
        private set

    fun setPlaylist(channels: List<Channel>, currentIndex: Int, name: String = "") {
        this.channels = channels
        // The index is clamped into the list bounds. For example, 5 on a list of three becomes 2.
        // An empty list gives index 0, and current() then returns null.
        this.currentIndex = currentIndex.coerceIn(0, (channels.size - 1).coerceAtLeast(0))
        this.playlistName = name
    }

    fun updateFavorite(streamId: Int, isFavorite: Boolean) {
        channels = channels.map {
            if (it.streamId == streamId) it.copy(isFavorite = isFavorite) else it
        }
    }

    fun current(): Channel? = channels.getOrNull(currentIndex)

    fun next(): Channel? {
        if (channels.isEmpty()) return null
        // Wraps past the end. Index 2 of three goes to 0.
        currentIndex = (currentIndex + 1) % channels.size
        return current()
    }

    fun previous(): Channel? {
        if (channels.isEmpty()) return null
        // Adding the size keeps the result non-negative. Index 0 of three goes to (0-1+3)%3 = 2.
        currentIndex = (currentIndex - 1 + channels.size) % channels.size
        return current()
    }

    fun clear() {
        channels = emptyList()
        currentIndex = -1
        playlistName = ""
    }
}
