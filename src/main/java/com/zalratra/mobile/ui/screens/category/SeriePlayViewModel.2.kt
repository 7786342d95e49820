package com.zalratra.mobile.ui.screens.category

import com.zalratra.tv.domain.model.Episode

/**
 * Auto-select episutul la care userul ar putea sa se intoarca din Continue Watching:
 *  - daca exista episoade cu watchPosition > 0 si nu watched -> ia ultimul din ordine,
 *  - altfel primul nou (unwatched),
 *  - altfel primul disponibil.
 */
internal fun findContinueEpisode(episodes: List<Episode>): Episode? {
    if (episodes.isEmpty()) return null
    val sorted = episodes.sortedWith(compareBy({ it.seasonNumber }, { it.episodeNumber }))
    // Among started but unfinished episodes, picks the latest by season and episode. The key
    // assumes episode numbers stay below 1000; S1E1000 would tie with S2E0.
    val inProgress = sorted
        .filter { it.watchPosition > 0L && !it.isWatched }
        .maxByOrNull { it.seasonNumber * 1000 + it.episodeNumber }
    if (inProgress != null) return inProgress
    // Because the list is sorted, this is the earliest unwatched episode.
    val firstUnwatched = sorted.firstOrNull { !it.isWatched }
    if (firstUnwatched != null) return firstUnwatched
    return sorted.firstOrNull()
}
