/*
 * Captures every argument of the fullscreen player, together with its change and default flags, so
 * the composition can be rerun later. On invoke, these values are passed back to
 * restartLiveFullscreenPlayer along with the composer and the force flags it receives.
 */
package com.zalratra.mobile.ui.screens.live

import androidx.compose.runtime.Composer
import androidx.media3.exoplayer.ExoPlayer
import com.zalratra.mobile.ui.components.PinPrompt
import com.zalratra.tv.domain.model.Category
import com.zalratra.tv.domain.model.Channel

// Restarts the fullscreen player composition with the captured arguments.
class LiveFullscreenPlayerContent(
    private val player: ExoPlayer,
    private val channel: Channel?,
    private val categories: List<Category>,
    private val channels: List<Channel>,
    private val selectedCategoryId: String?,
    private val isFullscreen: Boolean,
    private val showOverlay: Boolean,
    private val width: Int,
    private val height: Int,
    private val locked: Boolean,
    private val pinPrompt: PinPrompt?,
    private val pin: String?,
    private val onSelectCategory: (String?) -> Unit,
    private val onSelectChannel: (Channel?) -> Unit,
    private val onBack: () -> Unit,
    private val onToggle: () -> Unit,
    private val onSearch: (String) -> Unit,
    private val onClose: () -> Unit,
    private val onRetry: () -> Unit,
    private val changedFlags: Int,
    private val defaultFlags: Int,
) : (Composer, Int) -> Any? {
    /**
     * The arguments go in the same fixed order as the constructor, and changedFlags and
     * defaultFlags are forwarded unchanged. Reordering either list would pass values into the
     * wrong parameters.
     */
    override fun invoke(composer: Composer, force: Int): Any? =
        restartLiveFullscreenPlayer(
            player, channel, categories, channels, selectedCategoryId, isFullscreen, showOverlay,
            width, height, locked, pinPrompt, pin, onSelectCategory, onSelectChannel, onBack,
            onToggle, onSearch, onClose, onRetry, changedFlags, defaultFlags, composer, force,
        )
}
