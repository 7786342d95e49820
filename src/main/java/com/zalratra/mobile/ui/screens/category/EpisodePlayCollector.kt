/*
 * Flow collector that passes each emitted Episode straight to onPlayEpisode, with no filtering.
 */
package com.zalratra.mobile.ui.screens.category

import com.zalratra.tv.domain.model.Episode

import kotlinx.coroutines.flow.FlowCollector

internal class EpisodePlayCollector(
    private val onPlayEpisode: (Episode) -> Unit,
) : FlowCollector<Episode> {
    override suspend fun emit(value: Episode) { onPlayEpisode(value) }
}
