package com.zalratra.mobile.ui.screens.live

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ActivityInfo
import android.os.Build
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.WindowManager
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.FormatListBulleted
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.zalratra.mobile.R
import com.zalratra.mobile.ui.components.ChannelLogo
import com.zalratra.mobile.ui.components.PinPad
import com.zalratra.mobile.ui.components.PinPrompt
import com.zalratra.tv.domain.model.Category
import com.zalratra.tv.domain.model.Channel

/**
 * The live player: the inline preview when [isFullscreen] is false (the picture and its states
 * only), and in fullscreen the forced landscape, the overlay, the [ChannelPanel] and the PIN
 * prompt. The player is [LivePreviewViewModel]'s, shared by both.
 *
 * @param channel the channel on the picture: the overlay's title and the panel's highlighted row.
 * @param channels the panel's rows: the selected category, filtered by the search.
 * @param showOverlay fullscreen: the top bar and the play/pause button. Taps on the picture reach
 *   the caller, which shows and hides it.
 * @param width the video width, with [height] for the picture's aspect ratio (0: 16:9).
 * @param locked the channel is blocked by parental control: the lock shows closed.
 * @param pinPrompt a PIN is being asked (fullscreen); the entry is checked against [pin].
 * @param pin the parental PIN; null while it loads.
 * @param onBack leaves fullscreen; with a PIN prompt up, dismisses the prompt.
 * @param onToggle the lock: blocks [channel], or asks the PIN to unblock it.
 * @param onClose stops the channel and leaves fullscreen.
 * @param onRetry plays [channel] again after an error, or goes on past the PIN prompt once its
 *   PIN is right.
 */
@Composable
fun LiveFullscreenPlayer(
    player: ExoPlayer,
    channel: Channel?,
    categories: List<Category>,
    channels: List<Channel>,
    selectedCategoryId: String?,
    isFullscreen: Boolean,
    showOverlay: Boolean,
    width: Int,
    height: Int,
    locked: Boolean,
    pinPrompt: PinPrompt?,
    pin: String?,
    onSelectCategory: (String?) -> Unit,
    onSelectChannel: (Channel?) -> Unit,
    onBack: () -> Unit,
    onToggle: () -> Unit,
    onSearch: (String) -> Unit,
    onClose: () -> Unit,
    onRetry: () -> Unit,
) {
    // These three values start from the player's current state, so they are right before the first
    // callback arrives.
    val playing = remember { mutableStateOf(player.isPlaying) }
    var buffering by remember { mutableStateOf(player.playbackState == Player.STATE_BUFFERING) }
    var failed by remember { mutableStateOf(player.playerError != null) }
    // The effect is keyed on [player]: a new player gets fresh listeners and the old one loses
    // them.
    DisposableEffect(player) {
        val mirror = LiveFullscreenPlayerListener(playing)
        val states = object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                buffering = playbackState == Player.STATE_BUFFERING
                // Only READY clears the error; buffering or idle after a failure keeps the error
                // message up.
                if (playbackState == Player.STATE_READY) failed = false
            }

            override fun onPlayerError(error: PlaybackException) {
                // [failed] stays true until READY, a new channel or Reintentar.
                failed = true
            }
        }
        player.addListener(mirror)
        player.addListener(states)
        onDispose {
            player.removeListener(mirror)
            player.removeListener(states)
        }
    }
    // A new channel starts without the previous one's error.
    LaunchedEffect(channel?.streamId) { failed = false }

    // Saveable, so an open panel stays open across the activity recreation that the forced
    // rotation can cause.
    var panelOpen by rememberSaveable { mutableStateOf(false) }
    if (isFullscreen) {
        ForceLandscape()
        // Back closes the panel first, but while a PIN prompt is up it always goes to [onBack],
        // which dismisses the prompt.
        BackHandler { if (panelOpen && pinPrompt == null) panelOpen = false else onBack() }
    }

    Box(Modifier.fillMaxSize().background(Color.Black)) {
        // For example, 1280x720 gives 1.78; a zero or negative size falls back to 16:9.
        val ratio = if (width > 0 && height > 0) width.toFloat() / height else 16f / 9f
        VideoSurface(player, channel, Modifier.align(Alignment.Center).aspectRatio(ratio))
        // An error takes precedence over buffering: the message is shown and the spinner is not.
        when {
            failed -> Column(
                Modifier.align(Alignment.Center),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text("No se pudo reproducir el canal", color = Color.White)
                Spacer(Modifier.height(8.dp))
                // The error is cleared before retrying, so the message goes away at once.
                Button(onClick = { failed = false; onRetry() }) { Text("Reintentar") }
            }
            buffering -> CircularProgressIndicator(
                Modifier.align(Alignment.Center),
                color = MaterialTheme.colorScheme.secondary,
            )
        }
        // The overlay and the panel are hidden while a PIN prompt is up.
        if (isFullscreen && showOverlay && pinPrompt == null) {
            Overlay(channel, locked, playing.value, player, onBack, onToggle, { panelOpen = true }, onClose)
        }
        if (isFullscreen && panelOpen && pinPrompt == null) {
            ChannelPanel(
                categories, channels, channel?.streamId, selectedCategoryId,
                onSelectCategory, onSelectChannel, onSearch, { panelOpen = false },
                Modifier.align(Alignment.CenterEnd),
            )
        }
        // The prompt is drawn last, so it covers the picture, the overlay and the panel.
        if (pinPrompt != null) PinPromptPad(pinPrompt, pin, onRetry, onBack)
    }
}

/**
 * The bridge the restart lambda [LiveFullscreenPlayerContent] calls with the Composer explicitly:
 * it draws [LiveFullscreenPlayer] with the captured arguments. The compiler's flags are not needed:
 * the drawn composable compares its arguments itself.
 */
fun restartLiveFullscreenPlayer(
    player: ExoPlayer, channel: Channel?, categories: List<Category>, channels: List<Channel>,
    selectedCategoryId: String?, isFullscreen: Boolean, showOverlay: Boolean, width: Int, height: Int,
    locked: Boolean, pinPrompt: PinPrompt?, pin: String?, onSelectCategory: (String?) -> Unit,
    onSelectChannel: (Channel?) -> Unit, onBack: () -> Unit, onToggle: () -> Unit,
    onSearch: (String) -> Unit, onClose: () -> Unit, onRetry: () -> Unit,
    @Suppress("UNUSED_PARAMETER") changedFlags: Int, @Suppress("UNUSED_PARAMETER") defaultFlags: Int,
    composer: Composer, force: Int,
) {
    val content: @Composable () -> Unit = {
        LiveFullscreenPlayer(
            player, channel, categories, channels, selectedCategoryId, isFullscreen, showOverlay,
            width, height, locked, pinPrompt, pin, onSelectCategory, onSelectChannel, onBack,
            onToggle, onSearch, onClose, onRetry,
        )
    }
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, force and 1)
}

/**
 * The answer of the PIN pad drawn for [prompt]: an entry in [pinValue] confirms, an empty one
 * (Cancelar) closes the pad and dismisses the prompt.
 */
fun onPinPromptAction(
    @Suppress("UNUSED_PARAMETER") prompt: PinPrompt,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    pinVisible: MutableState<Boolean>,
    pinValue: MutableState<String>,
) {
    // An empty entry means Cancelar, so an empty submit also dismisses. The pad is hidden before
    // the prompt is dismissed.
    if (pinValue.value.isEmpty()) {
        pinVisible.value = false
        onDismiss()
    } else {
        onConfirm()
    }
}

/** The PIN prompt over the picture, in the landscape row layout of [PinPad]. */
@Composable
private fun PinPromptPad(prompt: PinPrompt, pin: String?, onConfirmed: () -> Unit, onDismiss: () -> Unit) {
    // These values are keyed on the prompt's text: a prompt with different text starts visible and
    // empty, while one with the same text keeps its state.
    val pinVisible = remember(prompt.title, prompt.subtitle) { mutableStateOf(true) }
    val pinValue = remember(prompt.title, prompt.subtitle) { mutableStateOf("") }
    // Once cancelled, the pad draws nothing until the prompt's text changes.
    if (!pinVisible.value) return
    // The entry only confirms when it equals [pin]. While [pin] is null, no entry matches and
    // confirming does nothing.
    val onConfirm = { if (pinValue.value == pin) onConfirmed() }
    val action = PinPromptAction(prompt, onConfirm, onDismiss, pinVisible, pinValue)
    // Any non-empty entry that differs from [pin] shows "PIN incorrecto", including every entry
    // while [pin] is still loading.
    val wrong = pinValue.value.isNotEmpty() && pinValue.value != pin
    // Taps on the dimmed backdrop stop here and do not reach the picture.
    Box(
        Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.88f)).swallowTaps(),
        contentAlignment = Alignment.Center,
    ) {
        PinPad(
            title = prompt.title,
            errorMessage = if (wrong) "PIN incorrecto" else prompt.errorMessage,
            onSubmit = { pinValue.value = it; action() },
            onDismiss = { pinValue.value = ""; action() },
            subtitle = prompt.subtitle,
            wideLayout = true,
            textColor = Color.White,
            accentColor = MaterialTheme.colorScheme.secondary,
        )
    }
}

/** The top bar over the picture and the play/pause button in its centre. */
@Composable
private fun Overlay(
    channel: Channel?,
    locked: Boolean,
    playing: Boolean,
    player: ExoPlayer,
    onBack: () -> Unit,
    onToggleLock: () -> Unit,
    onOpenPanel: () -> Unit,
    onClose: () -> Unit,
) {
    Box(Modifier.fillMaxSize()) {
        Row(
            Modifier
                .fillMaxWidth()
                .background(Brush.verticalGradient(listOf(Color.Black.copy(alpha = 0.75f), Color.Transparent)))
                .padding(horizontal = 8.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, "Salir de pantalla completa", tint = Color.White)
            }
            Column(Modifier.weight(1f)) {
                Text(
                    channel?.name.orEmpty(),
                    color = Color.White,
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // The category line appears only when the category name is not blank.
                channel?.categoryName?.takeIf { it.isNotBlank() }?.let {
                    Text(it, color = Color.White.copy(alpha = 0.7f), style = MaterialTheme.typography.bodySmall)
                }
            }
            IconButton(onClick = onToggleLock) {
                // The icon, its description and its tint all follow [locked]; the accent tint
                // marks a blocked channel.
                Icon(
                    if (locked) Icons.Filled.Lock else Icons.Filled.LockOpen,
                    if (locked) "Desbloquear canal" else "Bloquear canal",
                    tint = if (locked) MaterialTheme.colorScheme.secondary else Color.White,
                )
            }
            IconButton(onClick = onOpenPanel) {
                Icon(Icons.AutoMirrored.Filled.FormatListBulleted, "Canales", tint = Color.White)
            }
            IconButton(onClick = onClose) {
                Icon(Icons.Filled.Close, "Cerrar", tint = Color.White)
            }
        }
        // The button acts on the [playing] value from the listener, not on a fresh query to the
        // player.
        IconButton(
            onClick = { if (playing) player.pause() else player.play() },
            modifier = Modifier
                .align(Alignment.Center)
                .size(64.dp)
                .clip(RoundedCornerShape(32.dp))
                .background(Color.Black.copy(alpha = 0.45f)),
        ) {
            Icon(
                if (playing) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                if (playing) "Pausar" else "Reproducir",
                tint = Color.White,
                modifier = Modifier.size(36.dp),
            )
        }
    }
}

/**
 * The side panel of the fullscreen player: a search, the category chips ("Todas" and each
 * category) and the channels of the selected one, the current one highlighted.
 */
@Composable
fun ChannelPanel(
    categories: List<Category>,
    channels: List<Channel>,
    currentId: Int?,
    selectedCategoryId: String?,
    onSelectCategory: (String?) -> Unit,
    onSelectChannel: (Channel?) -> Unit,
    onSearch: (String) -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The view model clears its search when the category changes; the field follows.
    var query by rememberSaveable(selectedCategoryId) { mutableStateOf("") }
    // [swallowTaps] keeps taps on the panel's empty space from reaching the picture beneath it.
    Column(
        modifier
            .width(300.dp)
            .fillMaxHeight()
            .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.95f))
            .swallowTaps()
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                "Canales",
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                modifier = Modifier.weight(1f),
            )
            IconButton(onClick = onClose) { Icon(Icons.Filled.Close, "Cerrar canales") }
        }
        // Each keystroke is passed on to [onSearch] at once.
        OutlinedTextField(
            value = query,
            onValueChange = { query = it; onSearch(it) },
            placeholder = { Text("Buscar canal") },
            leadingIcon = { Icon(Icons.Filled.Search, null) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
            item(
                key = "_all_",
                content = ChannelPanelAllCategoryItem(selectedCategoryId, onSelectCategory)
                    as @Composable LazyItemScope.() -> Unit,
            )
            @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
            items(
                categories.size,
                key = CategoryKey({ it.id }, categories),
                contentType = CategoryContentType(CategoryNoContentType, categories),
                itemContent = CategoryItem(categories, selectedCategoryId, onSelectCategory)
                    as @Composable LazyItemScope.(Int) -> Unit,
            )
        }
        LazyColumn(Modifier.weight(1f)) {
            @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
            items(
                channels.size,
                key = ChannelKey({ it.streamId }, channels),
                contentType = ChannelContentType(ChannelNoContentType, channels),
                itemContent = ChannelItem(channels, currentId, onSelectChannel)
                    as @Composable LazyItemScope.(Int) -> Unit,
            )
        }
    }
}

/** The bridge [CategoryItem] and [ChannelPanelAllCategoryItem] call with the Composer explicitly. */
fun PanelChip(name: String, selected: Boolean, onClick: () -> Unit, composer: Composer, changed: Int) {
    val content: @Composable () -> Unit = { PanelChipContent(name, selected, onClick) }
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, changed and 1)
}

/** The bridge [ChannelItem] calls with the Composer explicitly. */
fun ChannelPanelRow(channel: Channel, selected: Boolean, onClick: () -> Unit, composer: Composer, changed: Int) {
    val content: @Composable () -> Unit = { ChannelPanelRowContent(channel, selected, onClick) }
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, changed and 1)
}

@Composable
private fun PanelChipContent(name: String, selected: Boolean, onClick: () -> Unit) {
    // A selected chip uses the accent fill with black text.
    val accent = MaterialTheme.colorScheme.secondary
    Box(
        Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(if (selected) accent else MaterialTheme.colorScheme.surfaceVariant)
            .selectable(selected = selected, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 6.dp),
    ) {
        Text(
            name,
            color = if (selected) Color.Black else MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.SemiBold),
        )
    }
}

/** A channel row of the side panel; the player's channel list draws the same. */
@Composable
internal fun ChannelPanelRowContent(channel: Channel, selected: Boolean, onClick: () -> Unit) {
    val accent = MaterialTheme.colorScheme.secondary
    Row(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(if (selected) accent.copy(alpha = 0.22f) else Color.Transparent)
            .selectable(selected = selected, onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        ChannelLogo(channel.logoUrl, null, Modifier.width(48.dp).height(28.dp))
        Text(
            channel.name,
            color = if (selected) accent else MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * The player's picture: [R.layout.view_preview_player] is a bare SurfaceView given to the player
 * once a [channel] plays.
 */
@Composable
private fun VideoSurface(player: ExoPlayer, channel: Channel?, modifier: Modifier) {
    // The view is inflated once. [update] runs again on recomposition and attaches the surface
    // only once a channel is set.
    AndroidView(
        factory = { context -> LayoutInflater.from(context).inflate(R.layout.view_preview_player, null) as SurfaceView },
        modifier = modifier,
        update = { view -> if (channel != null) player.setVideoSurfaceView(view) },
        onRelease = { view -> player.clearVideoSurfaceView(view) },
    )
}

/** Landscape with the system bars hidden while in composition; [ForceLandscapeDisposable] restores. */
@Composable
private fun ForceLandscape() {
    // With no Activity in the context chain, the orientation and the window are left untouched.
    val activity = LocalContext.current.findActivity()
    DisposableEffect(activity) {
        // The orientation and the cutout mode are captured before they are changed, so they can be
        // restored.
        val original = activity?.requestedOrientation
        val window = activity?.window
        val originalCutout =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) window?.attributes?.layoutInDisplayCutoutMode else null
        // Sensor landscape allows either landscape direction, following how the device is held.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        if (window != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                window.attributes = window.attributes.apply {
                    // Short-edges mode lets the picture extend into the cutout area in landscape.
                    layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }
            }
            // The window draws behind the system bars, so hiding them does not leave empty strips.
            WindowCompat.setDecorFitsSystemWindows(window, false)
            WindowCompat.getInsetsController(window, window.decorView).apply {
                // The bars reappear briefly on a swipe and then hide again.
                systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                hide(WindowInsetsCompat.Type.systemBars())
            }
        }
        ForceLandscapeDisposable(activity, original, window, originalCutout)
    }
}

/**
 * This unwraps ContextWrappers until it finds an Activity; a context that is neither yields null.
 */
private tailrec fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}

/** Taps on this element stop here instead of reaching the picture under it. */
private fun Modifier.swallowTaps(): Modifier = pointerInput(Unit) { detectTapGestures { } }
