/*
 * Keeps the last chosen category id and the last previewed channel as one shared instance, so they
 * outlive a single screen, until clearAll resets both.
 */
package com.zalratra.tv.utils

import com.zalratra.tv.domain.model.Channel
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LiveTvSessionState @Inject constructor() {
    var lastSelectedCategoryId: String? = null
    var lastPreviewChannel: Channel? = null

    fun clearAll() {
        lastSelectedCategoryId = null
        lastPreviewChannel = null
    }
}
