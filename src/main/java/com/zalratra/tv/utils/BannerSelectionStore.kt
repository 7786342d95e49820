package com.zalratra.tv.utils

import javax.inject.Inject
import javax.inject.Singleton

/**
 * In-memory store for random banner selection.
 *
 * - Each key keeps one randomly selected banner id for the lifetime of the process.
 * - If a selection already exists for a key it is reused.
 * - When the process restarts, every key gets a new random selection.
 */
@Singleton
class BannerSelectionStore @Inject constructor() {
    /**
     * Plain map without synchronization; calls are expected from one thread.
     */
    private val cache = mutableMapOf<String, Int>()

    fun idFor(key: String): Int? = cache[key]

    /**
     * Returns null only when nothing is cached and candidateIds is empty; an empty pick is not
     * cached, so a later call can still select.
     */
    fun chooseOrGet(key: String, candidateIds: List<Int>): Int? {
        cache[key]?.let { return it }
        val selected = candidateIds.randomOrNull() ?: return null
        cache[key] = selected
        return selected
    }
}
