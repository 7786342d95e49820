package com.zalratra.tv.utils

import com.zalratra.tv.domain.model.Episode

/**
 * Returns the episode title, or "Episodio N" when the title is blank.
 */
fun Episode.displayTitle(): String {
    // Whitespace-only titles count as blank too.
    val cleanTitle = title.takeIf { it.isNotBlank() }
    // For example, episode 3 with the title "  " shows "Episodio 3".
    return cleanTitle ?: "Episodio $episodeNumber"
}
