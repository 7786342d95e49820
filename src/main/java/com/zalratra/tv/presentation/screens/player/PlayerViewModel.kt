/*
 * Plays one stream on a single ExoPlayer, either a live channel or a movie or episode, picked from
 * the navigation arguments, and publishes everything the player screen shows through one
 * PlayerUiState flow. Player listener callbacks, UI actions and timed coroutines all write that
 * state by copying its current value. In live mode the channel list and current index are shared
 * with LivePlaybackState, blocked channels are handed back to the caller for a PIN check, and
 * errors are retried with a counter plus a buffering watchdog. In VOD mode a one-second loop
 * updates position, raises the end overlay, drives the next-episode countdown and saves progress
 * every 30 s. onCleared takes a final progress snapshot before the player is released.
 */
package com.zalratra.tv.presentation.screens.player

import android.content.Context
import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import com.zalratra.tv.data.repository.ContentRepository
import com.zalratra.tv.domain.model.Channel
import com.zalratra.tv.domain.model.Episode
import com.zalratra.tv.utils.LivePlaybackState
import com.zalratra.tv.utils.UserPreferencesStore
import com.zalratra.tv.utils.createIptvOptimizedPlayer
import com.zalratra.tv.utils.displayTitle
import dagger.hilt.android.qualifiers.ApplicationContext
import java.net.URLDecoder
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@HiltViewModel
class PlayerViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val contentRepository: ContentRepository,
    private val livePlaybackState: LivePlaybackState,
    private val userPreferencesStore: UserPreferencesStore,
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    /**
     * A missing id falls back to 0, and every id check below treats values of 0 or less as no
     * item; resume defaults to true when absent.
     */
    val streamId: Int = savedStateHandle.get<Int>("streamId") ?: 0
    val episodeId: Int = savedStateHandle.get<Int>("episodeId") ?: 0
    val resume: Boolean = savedStateHandle.get<Boolean>("resume") ?: true
    /**
     * streamUrl and title must be present: checkNotNull throws IllegalStateException otherwise, so
     * the ViewModel cannot be built without them. Both arrive URL-encoded and are decoded as
     * UTF-8.
     */
    private val initialStreamUrl: String = URLDecoder.decode(
        checkNotNull(savedStateHandle.get<String>("streamUrl")),
        "UTF-8"
    )
    private val initialTitle: String = URLDecoder.decode(
        checkNotNull(savedStateHandle.get<String>("title")),
        "UTF-8"
    )
    /**
     * Live versus VOD depends only on the URL path containing "/live/". The flag is fixed for the
     * ViewModel's lifetime, even after switchToChannel or switchToEpisode loads another stream.
     */
    val isLive: Boolean = initialStreamUrl.contains("/live/")

    /**
     * Passed to the caller's onBlocked callback when the target channel is blocked. index is its
     * position in the shared channel list, and direction is 1 for next, -1 for previous and 0 for
     * a direct pick. With these the caller can switch after a PIN check or skip past the channel.
     */
    data class GateRequest(val channel: Channel, val index: Int, val direction: Int)

    /**
     * Live fields are seeded from the shared LivePlaybackState playlist, and currentStreamId
     * prefers that playlist's current channel over the streamId argument.
     * validateLivePlaybackPlaylist, which runs while the player property is built, may blank these
     * fields again.
     */
    internal val _uiState = MutableStateFlow(
        PlayerUiState(
            title = initialTitle,
            logoUrl = if (isLive) livePlaybackState.current()?.logoUrl.orEmpty() else "",
            playlistChannels = if (isLive) livePlaybackState.channels else emptyList(),
            currentChannelIndex = if (isLive) livePlaybackState.currentIndex else -1,
            playlistName = if (isLive) livePlaybackState.playlistName else "",
            showControls = false,
            isLive = isLive,
            hasPlaylist = isLive && livePlaybackState.channels.isNotEmpty(),
            currentStreamId = if (isLive) livePlaybackState.current()?.streamId ?: streamId else 0,
            isCurrentChannelBlocked = if (isLive) userPreferencesStore.isChannelBlocked(livePlaybackState.current()?.streamId ?: streamId) else false,
            currentEpisodeId = episodeId
        )
    )
    val uiState: StateFlow<PlayerUiState> = _uiState.asStateFlow()

    /**
     * Each job is kept so it can be cancelled before being replaced. hideJob is the auto-hide
     * timer, positionJob the VOD tick loop, retryJob the error retries and bufferingWatchdog the
     * live stall timer.
     */
    private var hideJob: Job? = null
    private var positionJob: Job? = null
    private var retryJob: Job? = null
    private var bufferingWatchdog: Job? = null
    /**
     * consecutiveErrors goes back to 0 on READY, on a channel or episode switch and on a manual
     * retry. hasReachedReady picks the watchdog threshold.
     */
    private var consecutiveErrors = 0
    private var hasReachedReady = false

    /**
     * This MutableSharedFlow has no replay and no buffer, so an event emitted while nothing
     * collects is dropped, and emit suspends until collectors take it. That is why callers emit
     * from a launched coroutine.
     */
    internal val _autoCloseEvent = MutableSharedFlow<Unit>()
    val autoCloseEvent: SharedFlow<Unit> = _autoCloseEvent.asSharedFlow()

    /**
     * Emits the next episode once, when the countdown reaches the navigation window; the screen
     * performs the actual navigation.
     */
    private val _navigateToEpisodeEvent = MutableSharedFlow<Episode>()
    val navigateToEpisodeEvent = _navigateToEpisodeEvent.asSharedFlow()

    /** Guard against double-navigation triggered by onPlaybackStateChanged + coroutine. */
    @Volatile
    private var navigatingToNextEpisode = false

    /**
     * Properties initialise in declaration order, so _uiState already exists when
     * validateLivePlaybackPlaylist runs here. The listener is also attached before the init block
     * prepares any media, so no early state change is missed.
     */
    val player: ExoPlayer = createIptvOptimizedPlayer(context, isLive).also { exo ->
        validateLivePlaybackPlaylist()
        exo.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                // isBuffering follows every state change, for live and VOD alike.
                _uiState.value = _uiState.value.copy(
                    isBuffering = state == Player.STATE_BUFFERING
                )
                // Only live streams get the watchdog. It starts on BUFFERING and is cancelled by
                // any other state, so it only fires on an uninterrupted stall.
                if (isLive) {
                    when (state) {
                        Player.STATE_BUFFERING -> startBufferingWatchdog()
                        Player.STATE_IDLE, Player.STATE_READY, Player.STATE_ENDED -> bufferingWatchdog?.cancel()
                    }
                }

                // Reaching READY ends the error streak and stops pending retries; hasReachedReady
                // only picks the buffering watchdog's threshold.
                if (state == Player.STATE_READY) {
                    retryJob?.cancel()
                    hasReachedReady = true
                    consecutiveErrors = 0
                    // Force track refresh once the player is ready so tracks are available immediately
                    refreshTracks(exo.currentTracks)
                    // Clear any previous error when playback becomes usable again.
                    if (_uiState.value.error != null) {
                        _uiState.value = _uiState.value.copy(error = null)
                    }
                }

                // Progress is saved first. For VOD the auto-close event fires only if a
                // next-episode navigation has not already been triggered, so the screen does not
                // close on top of that navigation.
                if (state == Player.STATE_ENDED) {
                    saveProgress()
                    if (!isLive && !navigatingToNextEpisode) {
                        viewModelScope.launch { _autoCloseEvent.emit(Unit) }
                    }
                }
            }

            override fun onTracksChanged(tracks: Tracks) {
                refreshTracks(tracks)
            }

            // isPlaying is written before scheduleHideControls runs, and that order matters
            // because scheduleHideControls returns without a timer unless isPlaying is true.
            // Pausing cancels the pending hide, so controls stay visible until playback resumes.
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                _uiState.value = _uiState.value.copy(isPlaying = isPlaying)
                if (isPlaying) {
                    // Real playback confirmed by ExoPlayer — cancel any pending retry.
                    retryJob?.cancel()
                    // ExoPlayer confirmed real playback — clear any error banner.
                    if (_uiState.value.error != null) {
                        _uiState.value = _uiState.value.copy(error = null)
                    }
                    if (_uiState.value.showControls || _uiState.value.showChannelInfo) scheduleHideControls()
                } else {
                    hideJob?.cancel()
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                handlePlayerError(error)
            }

            // switchToChannel and switchToEpisode reset the size to 0×0; this callback fills it in
            // again once the new video reports a size.
            override fun onVideoSizeChanged(videoSize: VideoSize) {
                _uiState.value = _uiState.value.copy(
                    videoWidth = videoSize.width,
                    videoHeight = videoSize.height
                )
            }
        })
    }

    /**
     * Preparation runs in a coroutine because the VOD start position comes from a suspending
     * repository lookup, while live always starts at 0. The remaining setup is split by mode: VOD
     * gets the tick loop and poster or episode context, live gets the favourite flag and the
     * blocked-set observer.
     */
    init {
        viewModelScope.launch {
            val item = buildMediaItem(initialStreamUrl, isLive)
            val startMs = if (isLive) 0L else resolveStartPosition()
            prepareAndResume(item, startMs)
        }
        scheduleHideControls()
        if (!isLive) {
            startPositionTracking()
            loadVodPlayerContext()
        }
        if (isLive) {
            loadInitialChannelFavoriteState()
            observeBlockedChannels()
        }
    }

    /**
     * Prepares a media item, seeks to [startMs] when positive and starts playback once ready.
     */
    private fun prepareAndResume(mediaItem: MediaItem, startMs: Long) {
        player.setMediaItem(mediaItem)
        player.prepare()
        if (startMs > 0L) player.seekTo(startMs)
        player.playWhenReady = true
    }

    /**
     * On every emission of the stored blocked set, the flag is recomputed for whatever channel is
     * current at that moment; a null set counts as empty.
     */
    private fun observeBlockedChannels() {
        viewModelScope.launch {
            userPreferencesStore.blockedChannelIds.collect { blockedIds ->
                _uiState.value = _uiState.value.copy(
                    isCurrentChannelBlocked = _uiState.value.currentStreamId in blockedIds.orEmpty()
                )
            }
        }
    }

    /**
     * Handles a shared playlist whose current entry is not the channel being opened. Example: the
     * playlist's current streamId is 10 but the argument is 12, so clear() is called and the UI
     * drops logo, list, index, name and hasPlaylist. Nothing happens when not live or when the
     * streamId argument is 0 or less.
     */
    private fun validateLivePlaybackPlaylist() {
        if (!isLive || streamId <= 0) return

        val current = livePlaybackState.current()
        if (current == null || current.streamId != streamId) {
            livePlaybackState.clear()
            _uiState.value = _uiState.value.copy(
                logoUrl = "",
                playlistChannels = emptyList(),
                currentChannelIndex = -1,
                playlistName = "",
                hasPlaylist = false
            )
        }
    }

    /**
     * A repository failure or a missing channel leaves isFavoriteChannel at its initial value.
     */
    private fun loadInitialChannelFavoriteState() {
        if (streamId <= 0) return
        viewModelScope.launch {
            val channel = runCatching { contentRepository.getChannelById(streamId) }.getOrNull() ?: return@launch
            _uiState.value = _uiState.value.copy(isFavoriteChannel = channel.isFavorite)
        }
    }

    /**
     * A movie id takes precedence over an episode id. A failed lookup or a missing row gives 0,
     * and resume = false forces 0, so playback then starts at the beginning.
     */
    private suspend fun resolveStartPosition(): Long = when {
        !resume -> 0L
        streamId > 0 -> runCatching { contentRepository.getMovieById(streamId) }.getOrNull()?.watchPosition ?: 0L
        episodeId > 0 -> runCatching { contentRepository.getEpisodeById(episodeId) }.getOrNull()?.watchPosition ?: 0L
        else -> 0L
    }

    /**
     * Live items aim to stay 15 s behind the live edge, within 2 to 30 s. The player nudges its
     * speed between 0.92x and 1.08x to converge on that target.
     */
    private fun buildMediaItem(url: String, live: Boolean): MediaItem =
        if (live) {
            MediaItem.Builder()
                .setUri(url)
                .setLiveConfiguration(
                    MediaItem.LiveConfiguration.Builder()
                        .setTargetOffsetMs(15_000L)
                        .setMinOffsetMs(2_000L)
                        .setMaxOffsetMs(30_000L)
                        .setMinPlaybackSpeed(0.92f)
                        .setMaxPlaybackSpeed(1.08f)
                        .build()
                )
                .build()
        } else {
            MediaItem.fromUri(url)
        }

    /**
     * For a movie only the poster is set, and a blank poster is not applied. For an episode, a
     * failed episode or series lookup aborts silently, while a failed season lookup gives an empty
     * list, which turns showEpisodesPanel into a no-op.
     */
    private fun loadVodPlayerContext() {
        if (isLive) return
        viewModelScope.launch {
            if (streamId > 0) {
                val movie = runCatching { contentRepository.getMovieById(streamId) }.getOrNull() ?: return@launch
                if (movie.posterUrl.isNotBlank()) {
                    _uiState.value = _uiState.value.copy(posterUrl = movie.posterUrl)
                }
                return@launch
            }

            if (episodeId <= 0) return@launch

            val episode = runCatching { contentRepository.getEpisodeById(episodeId) }.getOrNull() ?: return@launch
            val serie = runCatching { contentRepository.getSerieById(episode.seriesId) }.getOrNull() ?: return@launch
            val seasonEpisodes = runCatching {
                contentRepository.getEpisodesBySeasonSnapshot(episode.seriesId, episode.seasonNumber)
            }.getOrDefault(emptyList())

            // Pads to at least two digits: season 1, episode 5 gives "S01E05", and episode 123
            // gives "S01E123".
            val episodeCode = "S%02dE%02d".format(episode.seasonNumber, episode.episodeNumber)
            _uiState.value = _uiState.value.copy(
                posterUrl = serie.posterUrl,
                exitDialogTitle = "${serie.name} - $episodeCode",
                currentSeasonEpisodes = seasonEpisodes,
                parentSeriePosterUrl = serie.posterUrl,
                parentSerieBackdropUrl = serie.backdropUrl
            )
        }
    }

    fun togglePlayPause(showControlsAfter: Boolean = true) {
        if (player.isPlaying) player.pause() else player.play()
        if (showControlsAfter) showControlsTemporarily()
    }

    fun seekForward() = player.seekTo(player.currentPosition + 10_000L).also { showControlsTemporarily() }
    /**
     * Rewinding clamps at 0. Example: at 4,000 ms it seeks to 0 rather than -6,000.
     */
    fun seekBackward() = player.seekTo((player.currentPosition - 10_000L).coerceAtLeast(0L)).also { showControlsTemporarily() }

    fun playNextChannel(onBlocked: (GateRequest) -> Unit) {
        val list = livePlaybackState.channels
        if (list.isEmpty()) return
        // Wraps around the list: with 5 channels and current index 4, next is (4 + 1) % 5 = 0.
        val nextIndex = (livePlaybackState.currentIndex + 1) % list.size
        val nextChannel = list[nextIndex]
        gateOrSwitchTo(nextChannel, nextIndex, direction = 1, onBlocked)
    }

    fun playPreviousChannel(onBlocked: (GateRequest) -> Unit) {
        val list = livePlaybackState.channels
        if (list.isEmpty()) return
        // Adding list.size before the modulo keeps the index non-negative: from index 0 of 5, (0 -
        // 1 + 5) % 5 = 4.
        val previousIndex = (livePlaybackState.currentIndex - 1 + list.size) % list.size
        val previousChannel = list[previousIndex]
        gateOrSwitchTo(previousChannel, previousIndex, direction = -1, onBlocked)
    }

    /**
     * A blocked channel is never switched to here; the request goes to the caller instead.
     * Otherwise the shared index moves first, because switchToChannel copies
     * livePlaybackState.currentIndex into the UI state.
     */
    private fun gateOrSwitchTo(
        channel: Channel,
        index: Int,
        direction: Int,
        onBlocked: (GateRequest) -> Unit
    ) {
        if (userPreferencesStore.isChannelBlocked(channel.streamId)) {
            onBlocked(GateRequest(channel, index, direction))
            return
        }
        // Passes the same list and name back in, so only the current index changes.
        livePlaybackState.setPlaylist(livePlaybackState.channels, index, livePlaybackState.playlistName)
        switchToChannel(channel)
    }

    suspend fun verifyParentalPin(pin: String): Boolean = userPreferencesStore.verifyParentalPin(pin)

    /**
     * Called once the caller has cleared the gate. An out-of-range index still switches the stream
     * but leaves the shared index, and so currentChannelIndex, at the old position.
     */
    fun switchToGatedChannel(channel: Channel, index: Int) {
        if (index in livePlaybackState.channels.indices) {
            livePlaybackState.setPlaylist(livePlaybackState.channels, index, livePlaybackState.playlistName)
        }
        switchToChannel(channel)
    }

    /**
     * Steps at most list.size times in the given direction and takes the first unblocked channel.
     * Example: 4 channels, current index 1, direction 1, channel 2 blocked, so it checks 2 and
     * then switches to 3. The last step lands on the current channel, which switchToChannel
     * ignores unless an error is showing. If every channel is blocked, nothing changes.
     */
    fun skipToNextUnblocked(direction: Int) {
        if (direction == 0) return
        val list = livePlaybackState.channels
        if (list.isEmpty()) return
        var index = livePlaybackState.currentIndex
        repeat(list.size) {
            index = (index + direction + list.size) % list.size
            val candidate = list[index]
            if (!userPreferencesStore.isChannelBlocked(candidate.streamId)) {
                livePlaybackState.setPlaylist(list, index, livePlaybackState.playlistName)
                switchToChannel(candidate)
                return
            }
        }
    }

    /**
     * Choosing the channel already playing is ignored unless an error is showing, in which case
     * the stream reloads. Jobs are cancelled and counters reset before the new item is set, so a
     * retry or watchdog left from the old channel cannot act on the new one.
     */
    private fun switchToChannel(channel: Channel) {
        if (channel.streamId == _uiState.value.currentStreamId && _uiState.value.error == null) return

        bufferingWatchdog?.cancel()
        retryJob?.cancel()          // kill any in-flight retry before switching
        hasReachedReady = false
        consecutiveErrors = 0
        player.setMediaItem(buildMediaItem(channel.streamUrl, live = true))
        player.prepare()
        player.playWhenReady = true

        _uiState.value = _uiState.value.copy(
            title = channel.name,
            logoUrl = channel.logoUrl,
            isFavoriteChannel = channel.isFavorite,
            currentChannelIndex = livePlaybackState.currentIndex,
            error = null,
            videoWidth = 0,
            videoHeight = 0,
            currentStreamId = channel.streamId,
            isCurrentChannelBlocked = userPreferencesStore.isChannelBlocked(channel.streamId)
        )

        showChannelInfoTemporarily()
    }

    fun selectChannelAt(index: Int, onBlocked: (GateRequest) -> Unit) {
        // An out-of-range index is ignored.
        val channel = livePlaybackState.channels.getOrNull(index) ?: return
        gateOrSwitchTo(channel, index, direction = 0, onBlocked)
    }

    fun toggleChannelFavorite() {
        if (!isLive) return
        // The local streamId shadows the argument: it prefers the shared playlist's current
        // channel and falls back to the argument only when that is positive.
        val streamId = livePlaybackState.current()?.streamId ?: streamId.takeIf { it > 0 } ?: return
        val newValue = !_uiState.value.isFavoriteChannel
        // The UI and shared playlist flip at once. runCatching discards any failure of the
        // repository write, and the flag shown is not reverted.
        _uiState.value = _uiState.value.copy(isFavoriteChannel = newValue)
        livePlaybackState.updateFavorite(streamId, newValue)
        viewModelScope.launch {
            runCatching { contentRepository.toggleChannelFavorite(streamId, newValue) }
        }
    }

    fun blockCurrentChannel() {
        if (!isLive) return
        val currentStreamId = _uiState.value.currentStreamId
        if (currentStreamId <= 0) return
        // Playback continues; only the stored set and the flag change. observeBlockedChannels will
        // also recompute the flag from the store.
        userPreferencesStore.addBlockedChannel(currentStreamId)
        _uiState.value = _uiState.value.copy(isCurrentChannelBlocked = true)
    }

    suspend fun verifyAndUnblockCurrentChannel(pin: String): Boolean {
        if (!isLive) return false
        val currentStreamId = _uiState.value.currentStreamId
        if (currentStreamId <= 0) return false

        // A wrong PIN, non-live mode or no current channel returns false and changes nothing; the
        // channel is unblocked only after the PIN checks out.
        val valid = userPreferencesStore.verifyParentalPin(pin)
        if (!valid) return false

        userPreferencesStore.removeBlockedChannel(currentStreamId)
        _uiState.value = _uiState.value.copy(isCurrentChannelBlocked = false)
        return true
    }

    fun showControlsTemporarily() {
        // Showing the controls hides the channel info overlay, so these two calls never leave both
        // visible.
        _uiState.value = _uiState.value.copy(showControls = true, showChannelInfo = false)
        scheduleHideControls()
    }

    /** Opens the episode side panel and resets its auto-hide timer. No-op in LIVE mode. */
    fun showEpisodesPanel() {
        if (isLive || episodeId <= 0) return
        // An empty season list, because it failed to load or has not loaded yet, keeps the panel
        // closed.
        if (_uiState.value.currentSeasonEpisodes.isEmpty()) return
        _uiState.value = _uiState.value.copy(episodesPanelVisible = true)
        scheduleHideControls()
    }

    fun hideEpisodesPanel() {
        _uiState.value = _uiState.value.copy(episodesPanelVisible = false)
    }

    /**
     * Resets the auto-hide timer without toggling the panel visibility.
     */
    fun refreshEpisodesPanelTimer() {
        if (_uiState.value.episodesPanelVisible) scheduleHideControls()
    }

    /**
     * Loads [episode] into the player.
     */
    fun switchToEpisode(episode: Episode) {
        // Picking the episode already playing just closes the panel.
        if (episode.episodeId == _uiState.value.currentEpisodeId) { hideEpisodesPanel(); return }
        viewModelScope.launch {
        // Save progress on the episode we are leaving before replacing it.
        saveProgress()
        val episodeCode = "S%02dE%02d".format(episode.seasonNumber, episode.episodeNumber)
        // Replaces only the episode code. Example: "Show - S01E02" becomes "Show - S01E03"; a
        // title with no " - " is kept whole and " - S01E03" is appended.
        val newTitle = _uiState.value.exitDialogTitle
            .substringBeforeLast(" - ", _uiState.value.exitDialogTitle) + " - $episodeCode"
        _uiState.value = _uiState.value.copy(
            title = episode.displayTitle(),
            currentEpisodeId = episode.episodeId,
            exitDialogTitle = newTitle,
            error = null,
            videoWidth = 0,
            videoHeight = 0,
            nextEpisodeCountdown = null,
            nextEpisodeCancelled = false,
            isFinished = false,
            isFinishedDismissed = false,
            episodesPanelVisible = false
        )
        // The countdown, cancelled flags and navigation guard reset as well, so the new episode
        // gets its own countdown and end overlay.
        consecutiveErrors = 0
        navigatingToNextEpisode = false
        retryJob?.cancel()
        bufferingWatchdog?.cancel()
        hasReachedReady = false
        // A negative stored position starts at 0, and prepareAndResume skips the seek for 0.
        val startMs = episode.watchPosition.coerceAtLeast(0L)
        val item = buildMediaItem(episode.streamUrl, live = false)
        prepareAndResume(item, startMs)
        } // end coroutine
    }

    fun showChannelInfoTemporarily() {
        _uiState.value = _uiState.value.copy(
            showChannelInfo = true
        )
        scheduleHideControls()
    }

    fun hideControls() {
        hideJob?.cancel()
        // Also closes the episodes panel, matching the auto-hide timer.
        _uiState.value = _uiState.value.copy(showControls = false, showChannelInfo = false, episodesPanelVisible = false)
    }

    /** Keeps transport controls visible until they are hidden explicitly. */
    fun lockControlsVisible() {
        hideJob?.cancel()
        _uiState.value = _uiState.value.copy(showControls = true)
    }

    /**
     * Cancelling first means only the latest timer can fire. While paused nothing is scheduled,
     * and onIsPlayingChanged reschedules when playback resumes. The timeout is 8 s with the
     * episodes panel open and 3 s otherwise, and expiry hides controls, channel info and panel
     * together.
     */
    private fun scheduleHideControls() {
        hideJob?.cancel()
        if (!_uiState.value.isPlaying) return
        val timeout = if (_uiState.value.episodesPanelVisible) 8_000L else 3_000L
        hideJob = viewModelScope.launch {
            delay(timeout)
            _uiState.value = _uiState.value.copy(showControls = false, showChannelInfo = false, episodesPanelVisible = false)
        }
    }

    private fun startBufferingWatchdog() {
        bufferingWatchdog?.cancel()
        // Both thresholds are currently 15,000 ms, so the delay is the same either way.
        bufferingWatchdog = viewModelScope.launch {
            // The watchdog is started only for live streams, and each new BUFFERING state restarts
            // it. A stall that outlasts the threshold shows the channel as not answering.
            watchBuffering(if (hasReachedReady) MID_STREAM_BUFFERING_THRESHOLD_MS else COLD_START_BUFFERING_THRESHOLD_MS)
        }
    }

    /**
     * Example: the first and second errors in a row schedule retries, and the third shows the
     * message without retrying. The codes listed below (bad HTTP status, missing file, malformed
     * or unsupported container, decoder or audio track init, decoding) get one attempt with 2 s
     * grace; any other code gets 2 attempts of 12.5 s each.
     */
    private fun handlePlayerError(error: PlaybackException) {
        retryJob?.cancel()
        consecutiveErrors++

        if (consecutiveErrors >= MAX_CONSECUTIVE_ERRORS) {
            _uiState.value = _uiState.value.copy(
                error = "El canal no responde — intenta otro o vuelve más tarde"
            )
            return
        }

        val isFatal = error.errorCode == PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS ||
            error.errorCode == PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND ||
            error.errorCode == PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED ||
            error.errorCode == PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED ||
            error.errorCode == PlaybackException.ERROR_CODE_DECODER_INIT_FAILED ||
            error.errorCode == PlaybackException.ERROR_CODE_DECODING_FAILED ||
            error.errorCode == PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED

        val attempts = if (isFatal) 1 else TRANSIENT_RETRY_ATTEMPTS
        val graceMs = if (isFatal) FATAL_GRACE_MS else TRANSIENT_GRACE_PER_ATTEMPT_MS

        // Each attempt re-prepares at the current position and waits its grace period; the error
        // shows once every attempt has failed.
        retryJob = viewModelScope.launch { retryPlayerError(attempts, error, graceMs) }
    }

    /**
     * Saves VOD progress lazily:
     * - only after 90 seconds watched
     * - writes every 30 seconds while playing
     * - syncs parent series when episode watch progress changes
     */
    private fun startPositionTracking() {
        if (isLive) return
        // Ticks every second until positionJob is cancelled in onCleared. An unknown duration,
        // which is negative, is clamped to 0, and that keeps both the overlay and the countdown
        // off.
        positionJob = viewModelScope.launch {
            var lastSaveMs = 0L
            while (true) {
                delay(1_000)
                val pos = player.currentPosition
                val dur = player.duration.coerceAtLeast(0L)
                _uiState.value = _uiState.value.copy(position = pos, duration = dur)

                // Applies to movies only, keyed on the streamId argument. Example: duration
                // 5,400,000 and position 5,320,000 leave 80,000 ≤ 90,000, so the overlay is raised
                // once unless it was already shown or dismissed.
                if (streamId > 0 &&
                    !_uiState.value.isFinished &&
                    !_uiState.value.isFinishedDismissed &&
                    dur > MIN_PROGRESS_TO_TRACK_MS &&
                    (dur - pos) <= END_OVERLAY_LEAD_MS
                ) {
                    _uiState.value = _uiState.value.copy(isFinished = true)
                }

                // Series: countdown + auto-navigation to next episode in same season
                handleEpisodeCountdown(pos, dur)

                // lastSaveMs starts at 0, so the first save happens on the first tick while
                // playing, then at most every 30 s of wall-clock time. Saves below 90 s of
                // position are dropped in saveProgressSnapshot.
                val nowMs = System.currentTimeMillis()
                val shouldSave = player.isPlaying && (nowMs - lastSaveMs) >= PROGRESS_SAVE_INTERVAL_MS
                if (shouldSave) {
                    saveProgress()
                    lastSaveMs = nowMs
                }
            }
        }
    }

    /**
     * Uses the episodeId argument to tell a series from a movie, and skips content of 25 s or
     * less. Between 25 s and 15 s remaining the countdown shows; at 15 s or less with a countdown
     * showing, navigation is emitted once and guarded by navigatingToNextEpisode. Seeking straight
     * past the window still loads the countdown on one tick and navigates on the next.
     */
    private suspend fun handleEpisodeCountdown(pos: Long, dur: Long) {
        if (episodeId <= 0 || dur <= EPISODE_NEXT_OVERLAY_LEAD_MS) return
        if (navigatingToNextEpisode) return
        if (_uiState.value.nextEpisodeCancelled) return

        val remaining = dur - pos
        val current = _uiState.value.nextEpisodeCountdown

        // Close to the end with a countdown showing: navigate to the next episode.
        if (remaining <= EPISODE_NEXT_NAVIGATE_MS && current != null) {
            _uiState.value = _uiState.value.copy(nextEpisodeCountdown = null)
            navigatingToNextEpisode = true
            _navigateToEpisodeEvent.emit(current.episode)
            return
        }

        // Not yet in the countdown window: no countdown shows.
        if (remaining > EPISODE_NEXT_OVERLAY_LEAD_MS) {
            if (current != null) _uiState.value = _uiState.value.copy(nextEpisodeCountdown = null)
            return
        }

        // Counts down to the navigation point, not to the end. Example: 22,400 ms remaining gives
        // (22,400 - 15,000) / 1,000 = 7, and 15,500 gives 0, coerced to 1.
        val secondsLeft = ((remaining - EPISODE_NEXT_NAVIGATE_MS) / 1_000).toInt().coerceAtLeast(1)

        // Countdown already showing: just tick the label.
        if (current != null) {
            _uiState.value = _uiState.value.copy(
                nextEpisodeCountdown = current.copy(secondsRemaining = secondsLeft)
            )
            return
        }

        // First tick in the window for this episode: load the next one.
        val currentEpId = _uiState.value.currentEpisodeId
        if (currentEpId <= 0) return
        // When no next episode is found, nothing shows and the lookup repeats on every tick inside
        // the window.
        val next = runCatching { contentRepository.findNextEpisodeInSameSeason(currentEpId) }
            .getOrNull() ?: return

        _uiState.value = _uiState.value.copy(
            nextEpisodeCountdown = NextEpisodeCountdown(episode = next, secondsRemaining = secondsLeft)
        )
    }

    fun cancelNextEpisodeCountdown() {
        // nextEpisodeCancelled stops the countdown for the rest of this episode; switchToEpisode
        // clears it.
        _uiState.value = _uiState.value.copy(
            nextEpisodeCountdown = null,
            nextEpisodeCancelled = true
        )
    }

    fun seekTo(positionMs: Long) {
        if (isLive) return
        val duration = player.duration.coerceAtLeast(0L)
        // Example: 7,000,000 against a duration of 5,400,000 seeks to 5,400,000. The position is
        // written to state right away instead of waiting for the next tick.
        val safePosition = positionMs.coerceIn(0L, duration)
        player.seekTo(safePosition)
        _uiState.value = _uiState.value.copy(position = safePosition)
        showControlsTemporarily()
    }

    fun replayFromStart() {
        // Clearing both flags lets the end overlay trigger again on this replay.
        _uiState.value = _uiState.value.copy(isFinished = false, isFinishedDismissed = false)
        player.seekTo(0L)
        player.play()
    }

    /** Hides the end-of-content overlay. */
    fun dismissEndOverlay() {
        // isFinishedDismissed stops the tick loop from raising the overlay again for this content.
        _uiState.value = _uiState.value.copy(isFinished = false, isFinishedDismissed = true)
    }

    /** Reloads the stream now loaded (the current channel or episode); VOD resumes from the current position. */
    fun retryPlayback() {
        retryJob?.cancel()
        bufferingWatchdog?.cancel()
        hasReachedReady = false
        consecutiveErrors = 0
        val startMs = if (isLive) 0L else player.currentPosition.coerceAtLeast(0L)
        // currentMediaItem is reused, so after a channel or episode switch this reloads that item;
        // the navigation URL is used only when no item is set.
        prepareAndResume(player.currentMediaItem ?: buildMediaItem(initialStreamUrl, isLive), startMs)
        _uiState.value = _uiState.value.copy(error = null)
    }

    /**
     * Rebuilds the audio and subtitle track lists from the given tracks.
     */
    private fun refreshTracks(tracks: Tracks) {
        val audio = mutableListOf<TrackOption>()
        val subtitles = mutableListOf<TrackOption>()

        tracks.groups.forEachIndexed { groupIndex, group ->
            for (trackIndex in 0 until group.length) {
                val format = group.getTrackFormat(trackIndex)
                val isSupported = group.isTrackSupported(trackIndex)
                when (group.type) {
                    C.TRACK_TYPE_AUDIO -> {
                        val label = listOfNotNull(
                            formatAudioLabel(format.language, format.label, audio.size + 1),
                            codecOf(format.sampleMimeType),
                            channelLabel(format.channelCount)
                        ).joinToString("  -  ")
                        val isSelected = group.isTrackSelected(trackIndex)
                        // Logs each audio track's format and selection state to logcat under
                        // IPTV_AUDIO, using the title from the navigation argument.
                        Log.i(
                            "IPTV_AUDIO",
                            "channel='$initialTitle' track[$groupIndex/$trackIndex] " +
                                "mime=${format.sampleMimeType} " +
                                "sampleRate=${format.sampleRate} " +
                                "channels=${format.channelCount} " +
                                "bitrate=${format.bitrate} " +
                                "language=${format.language} " +
                                "selected=$isSelected " +
                                "supported=$isSupported"
                        )
                        audio += TrackOption(
                            groupIndex = groupIndex,
                            trackIndex = trackIndex,
                            label = label,
                            isSelected = isSelected,
                            isSupported = isSupported
                        )
                    }
                    C.TRACK_TYPE_TEXT -> {
                        subtitles += TrackOption(
                            groupIndex = groupIndex,
                            trackIndex = trackIndex,
                            label = formatSubtitleLabel(format.language, format.label, subtitles.size + 1),
                            isSelected = group.isTrackSelected(trackIndex),
                            isSupported = isSupported
                        )
                    }
                }
            }
        }

        _uiState.value = _uiState.value.copy(
            audioTracks = audio,
            subtitleTracks = subtitles
        )
    }

    /**
     * The "eac3" checks come before the plain "ac3" check because "eac3" contains "ac3"; otherwise
     * an E-AC-3 stream would be labelled AC3.
     */
    private fun codecOf(mime: String?): String? = when {
        mime == null                                                      -> null
        mime.contains("ac3", true) && mime.contains("eac3", true)        -> "EAC3"
        mime.contains("eac3", true)                                       -> "EAC3"
        mime.contains("ac3", true)                                        -> "AC3"
        mime.contains("aac", true)                                        -> "AAC"
        mime.contains("mp3", true)                                        -> "MP3"
        mime.contains("dts", true)                                        -> "DTS"
        mime.contains("opus", true)                                       -> "Opus"
        mime.contains("flac", true)                                       -> "FLAC"
        else                                                              -> null
    }

    /**
     * Format.NO_VALUE or 0 gives no label part, and uncommon counts such as 4 give "4ch".
     */
    private fun channelLabel(channelCount: Int): String? = when (channelCount) {
        Format.NO_VALUE, 0 -> null
        1                  -> "Mono"
        2                  -> "Stereo"
        6                  -> "5.1"
        8                  -> "7.1"
        else               -> "${channelCount}ch"
    }

    private fun formatAudioLabel(language: String?, label: String?, fallbackIndex: Int): String {
        return resolveTrackLanguage(language, label) ?: "Audio $fallbackIndex"
    }

    private fun formatSubtitleLabel(language: String?, label: String?, fallbackIndex: Int): String {
        val base = resolveTrackLanguage(language, label) ?: "Subtitulo $fallbackIndex"
        // Example: language "eng" with label "English Forced" gives "Ingles - Forzados".
        val modifier = subtitleModifierFromLabel(label)
        return if (modifier != null) "$base - $modifier" else base
    }

    /**
     * Extrae modificadores relevantes de subtitulo:
     * FORZADOS, COMPLETOS, SDH, CC
     */
    private fun subtitleModifierFromLabel(label: String?): String? {
        if (label.isNullOrBlank()) return null
        val lower = label.lowercase()

        // Matches whole words only, and the first matching branch wins, so "Forced SDH" gives
        // "Forzados".
        return when {
            Regex("\\bforzados?\\b").containsMatchIn(lower) ||
                Regex("\\bforced\\b").containsMatchIn(lower) -> "Forzados"

            Regex("\\bsdh\\b").containsMatchIn(lower) -> "SDH"
            Regex("\\bcc\\b").containsMatchIn(lower) -> "CC"

            Regex("\\bcompletos?\\b").containsMatchIn(lower) ||
                Regex("\\bfull\\b").containsMatchIn(lower) -> "Completos"

            else -> null
        }
    }

    /**
     * Resolver de idiomas:
     * - es-419 => Latino
     * - es-ES => Castellano
     * - otros idiomas => nombre limpio
     */
    private fun resolveTrackLanguage(language: String?, label: String?): String? {
        val base = languageBaseName(language)

        // A variant from the code beats one from the label. Without a recognised language, the
        // label alone can only produce a Spanish variant, such as label "Latino" giving "Espanol
        // Latino"; anything else returns null and callers use the numbered fallback.
        return when {
            base == "Espanol" -> {
                val variant = spanishVariantFromCode(language) ?: spanishVariantFromLabel(label)

                if (variant != null) {
                    "$base $variant"
                } else {
                    base
                }
            }

            base != null -> {
                base
            }

            else -> {
                val variant = spanishVariantFromLabel(label)

                variant?.let {
                    "Espanol $it"
                }
            }
        }
    }

    private fun languageBaseName(code: String?): String? {
        if (code.isNullOrBlank()) return null

        // Only the primary subtag before the first '-' is matched, in either its two- or
        // three-letter form. Unknown codes are upper-cased, so "sw" gives "SW".
        val primary = code.lowercase().substringBefore('-')

        return when (primary) {
            "ar", "ara" -> "Arabe"
            "bg", "bul" -> "Bulgaro"
            "bn", "ben" -> "Bengali"
            "ca", "cat" -> "Catalan"
            "cs", "ces", "cze" -> "Checo"
            "da", "dan" -> "Danes"
            "de", "deu", "ger" -> "Aleman"
            "el", "ell", "gre" -> "Griego"
            "en", "eng" -> "Ingles"
            "es", "spa" -> "Espanol"
            "eu", "eus", "baq" -> "Vasco"
            "fa", "fas", "per" -> "Persa"
            "fi", "fin" -> "Finlandes"
            "fr", "fra", "fre" -> "Frances"
            "gl", "glg" -> "Gallego"
            "he", "heb", "iw" -> "Hebreo"
            "hi", "hin" -> "Hindi"
            "hr", "hrv" -> "Croata"
            "hu", "hun" -> "Hungaro"
            "id", "ind", "in" -> "Indonesio"
            "is", "isl", "ice" -> "Islandes"
            "it", "ita" -> "Italiano"
            "ja", "jpn" -> "Japones"
            "ko", "kor" -> "Coreano"
            "ms", "msa", "may" -> "Malayo"
            "nb", "nn", "no", "nor" -> "Noruego"
            "nl", "nld", "dut" -> "Holandes"
            "pl", "pol" -> "Polaco"
            "pt", "por" -> "Portugues"
            "ro", "ron", "rom" -> "Rumano"
            "ru", "rus" -> "Ruso"
            "sk", "slk", "slo" -> "Eslovaco"
            "sl", "slv" -> "Esloveno"
            "sr", "srp" -> "Serbio"
            "sv", "swe" -> "Sueco"
            "th", "tha" -> "Tailandes"
            "tl", "tgl", "fil" -> "Filipino"
            "tr", "tur" -> "Turco"
            "uk", "ukr" -> "Ucraniano"
            "ur", "urd" -> "Urdu"
            "vi", "vie" -> "Vietnamita"
            "zh", "chi", "zho" -> "Chino"
            else -> primary.uppercase()
        }
    }

    /**
     * Region subtags that mark Spanish as Latino; "419" is checked separately in
     * spanishVariantFromCode.
     */
    private val latinAmericaIsoCountries = setOf(
        "MX", "AR", "CL", "CO", "PE", "EC", "VE", "BO", "PY", "UY", "DO", "GT", "CR", "PA", "NI", "HN", "SV", "CU", "PR"
    )

    private fun spanishVariantFromCode(code: String?): String? {
        if (code.isNullOrBlank() || !code.contains('-')) return null

        // Everything after the first '-' is compared: "es-ES" gives Castellano, while "es-MX" and
        // "es-419" give Latino.
        val country = code.substringAfter('-').uppercase()

        return when {
            country == "ES" -> "Castellano"

            country in latinAmericaIsoCountries ||
                country == "419" -> "Latino"

            else -> null
        }
    }

    private fun spanishVariantFromLabel(label: String?): String? {
        if (label.isNullOrBlank()) return null

        val lower = label.lowercase()

        // Castellano is tested first, so a label naming both variants gets Castellano. The dot in
        // "espa.a" matches any single character in that position, and latino\w* also covers longer
        // words that start with "latino".
        return when {
            Regex("\\bcastellano\\b").containsMatchIn(lower) ||
                Regex("\\b(espa.a|spain)\\b").containsMatchIn(lower) -> "Castellano"

            Regex("\\blatino\\w*\\b").containsMatchIn(lower) ||
                Regex("\\blatin\\s*america\\b").containsMatchIn(lower) ||
                Regex("\\blatam\\b").containsMatchIn(lower) -> "Latino"

            else -> null
        }
    }

    fun selectAudioTrack(option: TrackOption) {
        // An unsupported track sets an error message in state and leaves the current selection
        // untouched.
        if (!option.isSupported) {
            _uiState.value = _uiState.value.copy(
                error = "Esta pista de audio no es compatible con tu dispositivo"
            )
            return
        }
        applyTrackOverride(C.TRACK_TYPE_AUDIO, option)
        showControlsTemporarily()
    }

    fun selectSubtitleTrack(option: TrackOption) {
        if (!option.isSupported) {
            _uiState.value = _uiState.value.copy(
                error = "Este subtítulo no es compatible con tu dispositivo"
            )
            return
        }
        applyTrackOverride(C.TRACK_TYPE_TEXT, option)
        showControlsTemporarily()
    }

    /** Clears the current playback error. */
    fun clearError() {
        _uiState.value = _uiState.value.copy(error = null)
    }

    fun disableSubtitles() {
        // Disables the text type and drops any subtitle override; applyTrackOverride enables the
        // type again when a subtitle is picked.
        player.trackSelectionParameters = player.trackSelectionParameters
            .buildUpon()
            .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
            .clearOverridesOfType(C.TRACK_TYPE_TEXT)
            .build()
        showControlsTemporarily()
    }

    private fun applyTrackOverride(trackType: Int, option: TrackOption) {
        val groups = player.currentTracks.groups
        // A group index outside the current groups, for example after the tracks changed since the
        // list was built, is ignored.
        if (option.groupIndex !in groups.indices) return
        val mediaGroup = groups[option.groupIndex].mediaTrackGroup
        // setOverrideForType replaces any existing override for that track type, so only one
        // chosen track per type is kept.
        player.trackSelectionParameters = player.trackSelectionParameters
            .buildUpon()
            .setTrackTypeDisabled(trackType, false)
            .setOverrideForType(TrackSelectionOverride(mediaGroup, option.trackIndex))
            .build()
    }

    fun saveProgress() {
        if (isLive) return
        // The position and duration are read now, while the write itself runs later in a
        // coroutine.
        saveProgressSnapshot(player.currentPosition, player.duration)
    }

    private fun saveProgressSnapshot(position: Long, duration: Long) {
        if (isLive) return
        // The live episode id is read from UI state, not episodeId, because switchToEpisode changes
        // the playing episode while the navigation argument stays fixed; it is read now, with the
        // position, as switchToEpisode sets the next episode before this coroutine runs.
        val currentEpId = _uiState.value.currentEpisodeId
        // NonCancellable replaces the scope's job as parent, so the save still runs to completion
        // even if viewModelScope has already been cancelled by the time onCleared calls this.
        viewModelScope.launch(NonCancellable) {
            when {
                streamId > 0 -> {
                    if (position < MIN_PROGRESS_TO_TRACK_MS) return@launch
                    // Example: 5,000,000 of 5,400,000 is about 0.93 ≥ 0.9, so 0 is stored and the
                    // next open starts over. Below 90 s nothing is written and any earlier saved
                    // position stays.
                    val completed = duration > 0L && position.toFloat() / duration.toFloat() >= COMPLETION_THRESHOLD
                    val watchPosition = if (completed) 0L else position
                    contentRepository.updateMovieProgress(streamId, watchPosition)
                }

                episodeId > 0 -> {
                    if (position < MIN_PROGRESS_TO_TRACK_MS) return@launch
                    val completed = duration > 0L && position.toFloat() / duration.toFloat() >= COMPLETION_THRESHOLD
                    if (currentEpId <= 0) return@launch
                    // Stores the episode position with its completed flag, then records that
                    // episode's code as the series' progress.
                    contentRepository.saveEpisodeProgress(currentEpId, position, completed)
                    val episode = contentRepository.getEpisodeById(currentEpId)
                    if (episode != null) {
                        val episodeCode = "S%02dE%02d".format(episode.seasonNumber, episode.episodeNumber)
                        contentRepository.updateSerieProgress(episode.seriesId, episodeCode)
                    }
                }
            }
        }
    }

    /**
     * Jobs stop first so no tick writes state during teardown. The snapshot reads the position
     * before release, because the player must still be alive to report it.
     */
    override fun onCleared() {
        hideJob?.cancel()
        positionJob?.cancel()
        retryJob?.cancel()
        bufferingWatchdog?.cancel()
        saveProgressSnapshot(player.currentPosition, player.duration)
        player.release()
        super.onCleared()
    }

    private companion object {
        /**
         * After 3 errors in a row, retries stop and the error message shows.
         */
        const val MAX_CONSECUTIVE_ERRORS = 3
        const val TRANSIENT_RETRY_ATTEMPTS = 2
        const val TRANSIENT_GRACE_PER_ATTEMPT_MS = 12_500L
        const val FATAL_GRACE_MS = 2_000L
        const val MID_STREAM_BUFFERING_THRESHOLD_MS = 15_000L
        const val COLD_START_BUFFERING_THRESHOLD_MS = 15_000L
        const val PROGRESS_SAVE_INTERVAL_MS = 30_000L
        /**
         * Progress below 90 s is not saved, and content must be longer than this for the movie end
         * overlay to appear.
         */
        const val MIN_PROGRESS_TO_TRACK_MS = 90_000L
        const val COMPLETION_THRESHOLD = 0.9f
        /**
         * Movies raise the end overlay when this much time or less remains.
         */
        const val END_OVERLAY_LEAD_MS = 90_000L

        const val EPISODE_NEXT_NAVIGATE_MS        = 15_000L  // navigate this many ms before end
        const val EPISODE_NEXT_OVERLAY_LEAD_MS = 25_000L // show overlay this many ms before end
    }
}
