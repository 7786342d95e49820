/*
 * Converts data between layers in three groups: Xtream network DTOs become Room entities, entities
 * become domain models, and config and VPN responses become domain models. The list mappers build
 * playback URLs from the base URL and credentials passed in, because the payload does not carry
 * them. The detail mappers (applyToEntity) lay a detail response over an existing entity and set
 * detailLoaded. Null DTO strings become empty strings, and unparsable numbers become 0 or the
 * entity's current value.
 */
package com.zalratra.tv.data.mapper

import com.zalratra.tv.data.db.entities.CategoryEntity
import com.zalratra.tv.data.db.entities.ChannelEntity
import com.zalratra.tv.data.db.entities.EpisodeEntity
import com.zalratra.tv.data.db.entities.MovieEntity
import com.zalratra.tv.data.db.entities.SerieEntity
import com.zalratra.tv.data.network.models.AppConfigResponse
import com.zalratra.tv.data.network.models.DnsServer
import com.zalratra.tv.data.network.models.ExtraRowDto
import com.zalratra.tv.data.network.models.VpnAccessResponse
import com.zalratra.tv.data.network.models.VpnProvisionResponse
import com.zalratra.tv.data.network.models.XtreamCategory
import com.zalratra.tv.data.network.models.XtreamEpisode
import com.zalratra.tv.data.network.models.XtreamLiveStream
import com.zalratra.tv.data.network.models.XtreamSerie
import com.zalratra.tv.data.network.models.XtreamSerieInfo
import com.zalratra.tv.data.network.models.XtreamVodInfo
import com.zalratra.tv.data.network.models.XtreamVodStream
import com.zalratra.tv.domain.model.AppConfig
import com.zalratra.tv.domain.model.Category
import com.zalratra.tv.domain.model.Channel
import com.zalratra.tv.domain.model.Episode
import com.zalratra.tv.domain.model.ExtraRow
import com.zalratra.tv.domain.model.ExtraRowOrderMode
import com.zalratra.tv.domain.model.ExtraRowType
import com.zalratra.tv.domain.model.Movie
import com.zalratra.tv.domain.model.Serie
import com.zalratra.tv.domain.model.VpnAccess
import com.zalratra.tv.domain.model.VpnConfig

// ---- Xtream -> Room Entity ----

fun XtreamCategory.toEntity(type: String, index: Int) = CategoryEntity(
    categoryId = categoryId,
    name = categoryName,
    type = type,
    sortOrder = index,
    parentId = parentId,
)

/**
 * Constrói URL de live a partir das creds (não vem do payload Xtream).
 */
fun XtreamLiveStream.toEntity(
    categoryName: String,
    dnsUrl: String,
    username: String,
    password: String,
    sortOrder: Int,
): ChannelEntity {
    // For example, dnsUrl "base", user "a", password "b" and streamId 7 give "base/live/a/b/7.ts".
    // dnsUrl is joined as given, so a trailing slash on it produces a double slash.
    val directUrl = "$dnsUrl/live/$username/$password/$streamId.ts"
    return ChannelEntity(
        streamId = streamId,
        name = name ?: "",
        categoryId = categoryId ?: "",
        categoryName = categoryName,
        logoUrl = logoUrl ?: "",
        streamUrl = directUrl,
        epgChannelId = tvgId ?: "",
        normalizedName = name ?: "",
        sortOrder = sortOrder,
    )
}

/**
 * Constrói URL de VOD a partir das creds.
 */
fun XtreamVodStream.toEntity(
    categoryName: String,
    dnsUrl: String,
    username: String,
    password: String,
): MovieEntity {
    // A missing extension defaults to mkv. The same ext goes into both the URL and
    // containerExtension, so the two always agree.
    val ext = containerExtension ?: "mkv"
    val directUrl = "$dnsUrl/movie/$username/$password/$streamId.$ext"
    return MovieEntity(
        streamId = streamId,
        name = name ?: "",
        categoryId = categoryId ?: "",
        categoryName = categoryName,
        posterUrl = posterUrl ?: "",
        backdropUrl = backdropUrl ?: "",
        streamUrl = directUrl,
        rating = rating?.toFloatOrNull() ?: 0f,
        containerExtension = ext,
    )
}

/**
 * A null or blank poster or backdrop keeps the entity's current image, and an unparsable rating
 * keeps the old rating. Text fields such as plot or director are overwritten with "" when absent,
 * and tmdbId is taken as is. detailLoaded becomes true however little the response contained.
 */
fun XtreamVodInfo.applyToEntity(entity: MovieEntity): MovieEntity = entity.copy(
    posterUrl = (posterUrl ?: "").ifBlank { entity.posterUrl },
    backdropUrl = (backdropUrl ?: "").ifBlank { entity.backdropUrl },
    tmdbId = tmdbId,
    plot = plot ?: "",
    cast = cast ?: "",
    director = director ?: "",
    genre = genre ?: "",
    rating = rating?.toFloatOrNull() ?: entity.rating,
    duration = duration ?: "",
    releaseDate = releaseDate ?: "",
    ageRating = ageRating ?: "",
    detailLoaded = true,
)

/**
 * lastModified is parsed as a whole number, so text such as "abc" or "1.5" becomes 0L. A rating
 * such as "7.5" becomes 7.5f, and anything unparsable becomes 0f.
 */
fun XtreamSerie.toEntity(categoryName: String) = SerieEntity(
    seriesId = seriesId,
    name = name ?: "",
    categoryId = categoryId ?: "",
    categoryName = categoryName,
    posterUrl = posterUrl ?: "",
    backdropUrl = backdropUrl ?: "",
    rating = rating?.toFloatOrNull() ?: 0f,
    lastModified = lastModified.toLongOrNull() ?: 0L,
)

/**
 * Uses the same overlay rules as the VOD detail, except for tmdbId. A response value of 0 keeps
 * the entity's existing id, so a detail without an id does not erase one stored earlier.
 */
fun XtreamSerieInfo.applyToEntity(entity: SerieEntity): SerieEntity =
    entity.copy(
        posterUrl = (posterUrl ?: "").ifBlank { entity.posterUrl },
        backdropUrl = (backdropUrl ?: "").ifBlank { entity.backdropUrl },
        plot = plot ?: "",
        cast = cast ?: "",
        genre = genre ?: "",
        rating = rating?.toFloatOrNull() ?: entity.rating,
        releaseDate = releaseDate ?: "",
        episodeRunTime = episodeRunTime ?: "",
        status = status ?: "",
        detailLoaded = true,
        tmdbId = if (tmdbId != 0) tmdbId else entity.tmdbId,
    )

fun XtreamEpisode.toEntity(
    seriesId: Int,
    dnsUrl: String,
    username: String,
    password: String,
): EpisodeEntity {
    // The URL path uses the episode's own episodeId, for example "base/series/a/b/301.mkv".
    // seriesId comes from the caller and is only stored.
    val ext = containerExtension ?: "mkv"
    return EpisodeEntity(
        episodeId = episodeId,
        seriesId = seriesId,
        seasonNumber = seasonNumber,
        episodeNumber = episodeNumber,
        title = title ?: "",
        plot = plot ?: "",
        stillUrl = stillUrl ?: "",
        duration = duration ?: "",
        airDate = airDate ?: "",
        streamUrl = "$dnsUrl/series/$username/$password/$episodeId.$ext",
        containerExtension = ext,
    )
}

// ---- Entity -> Domain ----

fun CategoryEntity.toDomain(): Category = Category(
    id = categoryId, name = name, type = type, count = itemCount,
)

/**
 * Only display fields and favourite state reach the domain channel. epgChannelId, normalizedName
 * and sortOrder stay in the entity.
 */
fun ChannelEntity.toDomain(): Channel = Channel(
    streamId = streamId,
    name = name,
    categoryId = categoryId,
    categoryName = categoryName,
    logoUrl = logoUrl,
    streamUrl = streamUrl,
    isFavorite = isFavorite,
    lastWatched = lastWatched,
)

/**
 * detailLoaded is not passed on, so the domain movie cannot tell empty details apart from details
 * that have not been fetched yet.
 */
fun MovieEntity.toDomain(): Movie = Movie(
    streamId = streamId,
    name = name,
    categoryId = categoryId,
    categoryName = categoryName,
    posterUrl = posterUrl,
    backdropUrl = backdropUrl,
    streamUrl = streamUrl,
    containerExtension = containerExtension,
    tmdbId = tmdbId,
    plot = plot,
    cast = cast,
    director = director,
    genre = genre,
    rating = rating,
    duration = duration,
    releaseDate = releaseDate,
    ageRating = ageRating,
    isFavorite = isFavorite,
    watchPosition = watchPosition,
    lastWatched = lastWatched,
)

/**
 * As with movies, detailLoaded and episodeRunTime stay in the entity.
 */
fun SerieEntity.toDomain(): Serie = Serie(
    seriesId = seriesId,
    name = name,
    categoryId = categoryId,
    categoryName = categoryName,
    posterUrl = posterUrl,
    backdropUrl = backdropUrl,
    tmdbId = tmdbId,
    plot = plot,
    cast = cast,
    genre = genre,
    rating = rating,
    releaseDate = releaseDate,
    status = status,
    isFavorite = isFavorite,
    lastWatched = lastWatched,
    lastWatchedEpisode = lastWatchedEpisode,
)

/**
 * The domain episode receives the stored watch state, including any progress kept by
 * preserveLocalStateFrom.
 */
fun EpisodeEntity.toDomain(): Episode = Episode(
    episodeId = episodeId,
    seriesId = seriesId,
    seasonNumber = seasonNumber,
    episodeNumber = episodeNumber,
    title = title,
    plot = plot,
    stillUrl = stillUrl,
    duration = duration,
    airDate = airDate,
    streamUrl = streamUrl,
    containerExtension = containerExtension,
    watchPosition = watchPosition,
    isWatched = isWatched,
)

// ---- App Config ----

fun AppConfigResponse.toDomain(): AppConfig = AppConfig(
    appName = appName,
    logoUrl = logoUrl,
    logoWordmarkUrl = logoWordmarkUrl,
    primaryColor = primaryColor,
    versionMin = versionMin,
    apkUrl = apkUrl,
    apkVersion = apkVersion,
    dnsList = dnsList.map { it.toDomain() },
    extraRows = extraRows.mapNotNull { it.toDomain() }
        .sortedBy { it.sortOrder },
)

/**
 * Converte DTO pra domain. Retorna null em rowType desconhecido.
 */
fun ExtraRowDto.toDomain(): ExtraRow? {
    val type = when (rowType.lowercase()) {
        "movie" -> ExtraRowType.MOVIE
        "serie" -> ExtraRowType.SERIE
        "live"  -> ExtraRowType.LIVE
        else -> return null
    }
    // Only "random" in any letter case selects random order. Every other value, including an empty
    // string, falls back to DESC.
    val mode = when (orderMode.lowercase()) {
        "random" -> ExtraRowOrderMode.RANDOM
        else -> ExtraRowOrderMode.DESC   // fallback
    }
    return ExtraRow(
        id = id,
        type = type,
        keyword = keyword,
        displayName = displayName,
        orderMode = mode,
        sortOrder = sortOrder,
    )
}

/**
 * The fully qualified name is needed because the network DnsServer that this function extends is
 * imported under the same simple name.
 */
fun DnsServer.toDomain(): com.zalratra.tv.domain.model.DnsServer =
    com.zalratra.tv.domain.model.DnsServer(
        id = id,
        name = name,
        url = url,
        priority = priority,
    )

/**
 * Copies every field one to one; no key, address or endpoint is checked or reformatted here.
 */
fun VpnProvisionResponse.toDomain(): VpnConfig = VpnConfig(
    privateKey = privateKey,
    address = address,
    dns = dns,
    serverId = serverId,
    serverName = serverName,
    serverPublicKey = serverPublicKey,
    endpoint = endpoint,
    allowedIps = allowedIps,
    persistentKeepalive = persistentKeepalive,
)

/**
 * A straight copy, so any interpretation of mode, reason or forceVpn is left to the code that
 * reads VpnAccess.
 */
fun VpnAccessResponse.toDomain(): VpnAccess = VpnAccess(
    hasVpn = hasVpn,
    expiresAt = expiresAt,
    mode = mode,
    reason = reason,
    forceVpn = forceVpn,
)
