/*
 * Hands each Episode emitted into this collector straight to onPlayNextEpisode, one call per
 * emission, in emission order.
 */
package com.zalratra.mobile.ui.screens.player

import com.zalratra.tv.domain.model.Episode
import kotlinx.coroutines.flow.FlowCollector

internal class PlayNextEpisodeCollector(
    private val onPlayNextEpisode: (Episode) -> Unit,
) : FlowCollector<Episode> {
    override suspend fun emit(value: Episode) {
        onPlayNextEpisode(value)
    }
}
