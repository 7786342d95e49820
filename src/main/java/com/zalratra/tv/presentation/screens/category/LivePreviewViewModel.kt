/*
 * Runs one shared ExoPlayer for live channel previews. A player listener and preview() keep the
 * current channel, buffering flag and video size up to date as StateFlows. preview() swaps the
 * stream and records the channel in the live session, so the init block can resume it when a new
 * instance is built. Parental checks combine blocked ids from userPreferencesStore with session
 * unlocks from channelUnlockState. The player is released in onCleared, so nothing may use it
 * after the view model is cleared.
 */
package com.zalratra.tv.presentation.screens.category

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import com.zalratra.tv.domain.model.Channel
import com.zalratra.tv.utils.LivePlaybackState
import com.zalratra.tv.utils.LiveTvSessionState
import com.zalratra.tv.utils.ParentalChannelUnlockState
import com.zalratra.tv.utils.UserPreferencesStore
import com.zalratra.tv.utils.createIptvOptimizedPlayer
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Una sola instancia de [ExoPlayer] para vista previa y pantalla completa.
 */
@HiltViewModel
class LivePreviewViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    val playbackState: LivePlaybackState,
    private val userPreferencesStore: UserPreferencesStore,
    private val channelUnlockState: ParentalChannelUnlockState,
    private val liveSession: LiveTvSessionState
) : ViewModel() {

    /**
     * Created once per view model and released only in onCleared; playWhenReady starts as true, so
     * any prepared item plays at once.
     */
    val player: ExoPlayer = createIptvOptimizedPlayer(context, true).also {
        it.playWhenReady = true
    }

    private val _currentChannel = MutableStateFlow<Channel?>(null)
    val currentChannel: StateFlow<Channel?> = _currentChannel.asStateFlow()
    /**
     * A null set from the store becomes empty, and Eagerly starts collecting at construction, so
     * the value is emptySet until the store first emits, even with no subscriber.
     */
    val blockedChannelIds: StateFlow<Set<Int>> = userPreferencesStore.blockedChannelIds
        .map { it.orEmpty() }.stateIn(viewModelScope, SharingStarted.Eagerly, emptySet())

    /** The parental PIN the live player checks its prompt against; null until it is loaded. */
    val parentalPin: StateFlow<String?> = userPreferencesStore.parentalPin

    private val _isBuffering = MutableStateFlow(false)
    val isBuffering: StateFlow<Boolean> = _isBuffering.asStateFlow()

    private val _videoSize = MutableStateFlow(VideoSize.UNKNOWN)
    val videoSize: StateFlow<VideoSize> = _videoSize.asStateFlow()

    var pendingFullscreenSync: Boolean = false

    init {
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                // Only STATE_BUFFERING gives true; IDLE, READY and ENDED all clear the flag.
                _isBuffering.value = state == Player.STATE_BUFFERING
            }

            override fun onVideoSizeChanged(videoSize: VideoSize) {
                _videoSize.value = videoSize
            }
        })
        // Runs after the listener is attached, so buffering and size updates from the resumed
        // stream are captured.
        liveSession.lastPreviewChannel?.let { preview(it) }
    }

    fun preview(channel: Channel) {
        // A channel without a URL is ignored and the current stream keeps playing; choosing the
        // channel already shown does nothing, so its stream is not restarted.
        if (channel.streamUrl.isBlank()) return
        val current = _currentChannel.value
        if (current?.streamId == channel.streamId) return

        // Switching to a channel not unlocked this session calls clearAll before the switch;
        // moving between unlocked channels leaves the unlock state alone.
        if (!channelUnlockState.isUnlocked(channel.streamId)) {
            channelUnlockState.clearAll()
        }

        _currentChannel.value = channel
        liveSession.lastPreviewChannel = channel
        // Reset so observers don't apply the old stream's size until the new stream reports its
        // own.
        _videoSize.value = VideoSize.UNKNOWN
        // Stop and clear before setting the new item so only one stream is ever queued on the
        // shared player; its video surface stays, so the picture goes on in the same view.
        player.stop()
        player.clearMediaItems()
        player.setMediaItem(MediaItem.fromUri(channel.streamUrl))
        player.prepare()
        player.playWhenReady = true
    }

    fun stop() {
        // Clearing the channel lets a later preview of the same channel start again, since preview
        // skips only an equal streamId.
        _currentChannel.value = null
        player.stop()
        player.clearMediaItems()
    }

    /**
     * True only for a blocked channel with no session unlock; for example, a blocked 5 that was
     * marked unlocked returns false.
     */
    fun isPreviewGateRequired(channel: Channel): Boolean =
        userPreferencesStore.isChannelBlocked(channel.streamId) &&
            !channelUnlockState.isUnlocked(channel.streamId)

    suspend fun verifyParentalPin(pin: String): Boolean =
        userPreferencesStore.verifyParentalPin(pin)

    /** The lock of the live player: blocks [streamId], or unblocks it once the PIN was given. */
    fun setChannelBlocked(streamId: Int, blocked: Boolean) {
        if (blocked) userPreferencesStore.addBlockedChannel(streamId)
        else userPreferencesStore.removeBlockedChannel(streamId)
    }

    fun markUnlockedForSession(streamId: Int) {
        channelUnlockState.markUnlocked(streamId)
    }

    suspend fun shouldShowEventsDailyNotice(): Boolean {
        val lastShown = userPreferencesStore.awaitEventsDailyNoticeLastShownAtMs()
        // A stored 0 is treated as never shown, so the notice is due at once.
        if (lastShown == 0L) return true
        // Example: shown 11 hours ago gives false, and 12 hours or more gives true.
        return System.currentTimeMillis() - lastShown >= EVENTS_DAILY_COOLDOWN_MS
    }

    fun markEventsDailyNoticeShown() {
        userPreferencesStore.markEventsDailyNoticeShown()
    }

    override fun onCleared() {
        player.release()
        super.onCleared()
    }

    private companion object {
        /**
         * 12 × 60 × 60 × 1000 = 43,200,000 ms; the L suffix makes the product a Long.
         */
        const val EVENTS_DAILY_COOLDOWN_MS = 12 * 60 * 60 * 1000L
    }
}
