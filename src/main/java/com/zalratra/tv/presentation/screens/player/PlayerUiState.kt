package com.zalratra.tv.presentation.screens.player

import com.zalratra.tv.domain.model.Channel
import com.zalratra.tv.domain.model.Episode

/**
 * Single immutable snapshot of the player screen; every field has a default so an empty instance
 * is valid before playback starts. currentChannelIndex defaults to -1, meaning no channel in
 * playlistChannels is selected, so it must be range-checked before indexing. isBuffering starts
 * true so the loading state shows until the first frame; position and duration start at 0, so
 * progress math must guard against a zero duration.
 */
data class PlayerUiState(
    val title: String = "",
    val logoUrl: String = "",
    val posterUrl: String = "",
    val exitDialogTitle: String = "",
    val isFavoriteChannel: Boolean = false,
    val playlistChannels: List<Channel> = emptyList(),
    val currentChannelIndex: Int = -1,
    val playlistName: String = "",
    val isPlaying: Boolean = false,
    val showControls: Boolean = true,
    val showChannelInfo: Boolean = false,
    val isBuffering: Boolean = true,
    val isLive: Boolean = false,
    val hasPlaylist: Boolean = false,
    val error: String? = null,
    val position: Long = 0L,
    val duration: Long = 0L,
    val videoWidth: Int = 0,
    val videoHeight: Int = 0,
    val currentStreamId: Int = 0,
    val isCurrentChannelBlocked: Boolean = false,
    val blockedStreamIds: Set<Int> = emptySet(),
    val audioTracks: List<TrackOption> = emptyList(),
    val subtitleTracks: List<TrackOption> = emptyList(),
    val isFinished: Boolean = false,
    val isFinishedDismissed: Boolean = false,
    // ─── Up-next countdown overlay ───────────────────────────────────────
    // Null when no next-episode countdown is active.
    val nextEpisodeCountdown: NextEpisodeCountdown? = null,
    // True once the user cancels the auto-play countdown.
    val nextEpisodeCancelled: Boolean = false,
    // ─── Episodes panel ──────────────────────────────────────────────────
    // Episodes of the season currently playing.
    val currentSeasonEpisodes: List<Episode> = emptyList(),
    // Series-level artwork of the parent series.
    val parentSeriePosterUrl: String = "",
    val parentSerieBackdropUrl: String = "",
    // Whether the episodes panel is visible.
    val episodesPanelVisible: Boolean = false,
    // Id of the episode currently playing; 0 when there is none.
    val currentEpisodeId: Int = 0,
    val isSpeedMenuVisible: Boolean = false,
    val isTrackSelectorVisible: Boolean = false
)
