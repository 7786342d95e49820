/*
 * Binds one episode to a selection callback, so invoking it reports that episode.
 */
package com.zalratra.mobile.ui.screens.player

import com.zalratra.tv.domain.model.Episode

internal class EpisodeSelectAction(
    private val onSelect: (Episode) -> Unit,
    private val ep: Episode,
) : () -> Unit {
    override fun invoke() = onSelect(ep)
}
