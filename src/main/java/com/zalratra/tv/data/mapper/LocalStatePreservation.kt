/*
 * Merges a freshly mapped entity with the row already stored for it. Each overload returns the
 * receiver unchanged when there is no earlier row. Otherwise it returns a copy in which the
 * locally kept fields come from the earlier row and every other field keeps the new value. The
 * caller must look up the stored row and pass it in, because these functions read nothing
 * themselves.
 */
package com.zalratra.tv.data.mapper

import com.zalratra.tv.data.db.entities.ChannelEntity
import com.zalratra.tv.data.db.entities.EpisodeEntity
import com.zalratra.tv.data.db.entities.MovieEntity
import com.zalratra.tv.data.db.entities.SerieEntity

/**
 * Progresso de watch / favoritos / mark-watched são estado *local*
 * (vindo da tabela local) que **não existe no payload Xtream**. Quando
 * mapeamos um item remoto, preservamos esses campos da entity
 * existente.
 */
fun MovieEntity.preserveLocalStateFrom(previous: MovieEntity?): MovieEntity {
    // A null previous means the item is new locally, so the remote mapping is kept exactly as
    // built.
    if (previous == null) return this
    // Fields not listed here, such as name and posterUrl, follow the new remote data. Listed
    // detail fields such as rating and backdropUrl always keep the stored value, so a later
    // catalogue sync cannot change them.
    return copy(
        watchPosition = previous.watchPosition,
        lastWatched   = previous.lastWatched,
        isFavorite    = previous.isFavorite,
        // também mantemos enriquecimento TMDB já feito
        backdropUrl   = previous.backdropUrl,
        tmdbId        = previous.tmdbId,
        plot          = previous.plot,
        cast          = previous.cast,
        director      = previous.director,
        genre         = previous.genre,
        rating        = previous.rating,
        duration      = previous.duration,
        releaseDate   = previous.releaseDate,
        ageRating     = previous.ageRating,
        detailLoaded  = previous.detailLoaded,
    )
}

/**
 * Series carry over the same kind of local and detail state as movies, plus lastWatchedEpisode.
 */
fun SerieEntity.preserveLocalStateFrom(previous: SerieEntity?): SerieEntity {
    if (previous == null) return this
    return copy(
        isFavorite         = previous.isFavorite,
        lastWatchedEpisode = previous.lastWatchedEpisode,
        lastWatched        = previous.lastWatched,
        backdropUrl        = previous.backdropUrl,
        tmdbId             = previous.tmdbId,
        plot               = previous.plot,
        cast               = previous.cast,
        genre              = previous.genre,
        rating             = previous.rating,
        releaseDate        = previous.releaseDate,
        episodeRunTime     = previous.episodeRunTime,
        status             = previous.status,
        detailLoaded       = previous.detailLoaded,
    )
}

/**
 * Episodes keep only playback state. Title, plot and streamUrl come from the new mapping, so a URL
 * rebuilt with different credentials replaces the stored one.
 */
fun EpisodeEntity.preserveLocalStateFrom(previous: EpisodeEntity?): EpisodeEntity {
    if (previous == null) return this
    return copy(
        watchPosition = previous.watchPosition,
        isWatched     = previous.isWatched,
    )
}

/** Channels keep the favourite and the last time they were watched. */
fun ChannelEntity.preserveLocalStateFrom(previous: ChannelEntity?): ChannelEntity {
    // Without a stored row, a channel keeps the favourite and last-watched values set by toEntity.
    if (previous == null) return this
    return copy(
        isFavorite  = previous.isFavorite,
        lastWatched = previous.lastWatched,
    )
}
