/*
 * Remembers which single channel has passed the parental check, as one shared instance.
 */
package com.zalratra.tv.utils

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ParentalChannelUnlockState @Inject constructor() {
    /**
     * Only one id is held at a time, so unlocking another channel locks the previous one again.
     */
    private var unlockedStreamId: Int? = null

    fun isUnlocked(streamId: Int): Boolean = unlockedStreamId == streamId

    fun markUnlocked(streamId: Int) {
        unlockedStreamId = streamId
    }

    fun clearAll() {
        unlockedStreamId = null
    }
}
