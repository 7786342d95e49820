/*
 * Pairs an upcoming episode with the seconds left before it starts.
 */
package com.zalratra.tv.presentation.screens.player

import com.zalratra.tv.domain.model.Episode

data class NextEpisodeCountdown(
    val episode: Episode,
    val secondsRemaining: Int
)
