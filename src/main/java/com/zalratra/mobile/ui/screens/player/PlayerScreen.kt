/*
 * Builds the full-screen player from PlayerViewModel's uiState, which is collected once and handed
 * down both as a snapshot and as a State so helpers read the newest value. Local state holds the
 * open menu, the aspect mode, the scrub position, the speed, the sleep timer and the parental-PIN
 * flow, while the media3 player itself is reached through the model. Taps on the background close
 * a menu or toggle the controls, and the overlays are stacked over the video in order, later ones
 * on top. For live channels, locked is derived from the state and allowedStreamId. While it is
 * true, the video is covered, a listener undoes any play and a PIN dialog shows; a right PIN
 * records the stream id before playing or switching, so the next state does not lock it again.
 */
package com.zalratra.mobile.ui.screens.player

import android.view.SurfaceView
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.FormatListBulleted
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ClosedCaption
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.media3.common.Player
import com.zalratra.mobile.ui.components.ChannelLogo
import com.zalratra.mobile.ui.components.PinDialog
import com.zalratra.mobile.ui.screens.live.ChannelPanelRowContent
import com.zalratra.tv.domain.model.Episode
import com.zalratra.tv.presentation.screens.player.PlayerUiState
import com.zalratra.tv.presentation.screens.player.PlayerViewModel
import com.zalratra.tv.presentation.screens.player.TrackOption
import com.zalratra.tv.utils.displayTitle
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Near-opaque dark fill (alpha F0) behind the panels, cards and the error box.
 */
private val Panel = Color(0xF0161622)

/** Where the menus and the episodes panel sit: at the right, under the top bar. */
private val PanelPlace = Modifier.padding(top = 64.dp, end = 12.dp, bottom = 12.dp).clip(RoundedCornerShape(14.dp))
/**
 * Choices of the speed menu; their labels drop a trailing .0, so 1f reads 1x.
 */
private val Speeds = listOf(0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f)
/**
 * Sleep timer choices in minutes; 0 is the off entry.
 */
private val TimerMinutes = listOf(0, 15, 30, 60, 90)

/**
 * The player of a movie, an episode or a live channel (PlayerViewModel reads which from the
 * route): the video, the controls a tap shows, the menus, the episodes panel, the next-episode
 * countdown, the end of a movie and, live, the channel list, zapping, favourite and lock, all behind
 * the parental PIN: a blocked channel stays paused and covered until its PIN is given. [onBack]
 * leaves it; it is also called when a movie or the last episode ends.
 */
@Composable
fun PlayerScreen(onBack: () -> Unit, model: PlayerViewModel = hiltViewModel()) {
    // Kept as a State as well as read into state: EpisodesPanelState and VodPlayerControls get the
    // State, so they see the value current when they read it.
    val ui = model.uiState.collectAsStateWithLifecycle()
    val state = ui.value
    // The effects below outlive a composition, so they call back through this updated state to
    // reach the latest onBack.
    val back by rememberUpdatedState(onBack)
    // Null means no scrub is in progress; it is shared with VodPlayerControls.
    val scrub = remember { mutableStateOf<Long?>(null) }
    // Only one menu is open at a time; None means closed, and the Settings menu switches this to
    // Speed or Timer.
    val menu = remember { mutableStateOf(PlayerMenu.None) }
    val aspect = remember { mutableStateOf(AspectMode.Default) }
    // Backed by the view model, not by local state; it is rebuilt only if model or the State
    // object changes.
    val episodesPanel = remember(model, ui) { EpisodesPanelState(model, ui) }
    // Starts from the player's current speed, so the speed menu checks the right row on entry.
    val speed = remember { mutableFloatStateOf(model.player.playbackParameters.speed) }
    val timer = remember { mutableIntStateOf(0) }
    // A blocked channel reached by zapping or from the channel list waits here for its PIN; a
    // non-null value shows the PIN dialog below.
    var gate by remember { mutableStateOf<PlayerViewModel.GateRequest?>(null) }
    // Set by the lock button on a blocked channel to ask for the PIN that unblocks it.
    var unblockAsked by remember { mutableStateOf(false) }
    // The blocked channel whose PIN was given (or that was blocked while watched) plays for this viewing.
    var allowedStreamId by remember { mutableIntStateOf(0) }
    // Example: live channel 42 is blocked and allowedStreamId is 0, so it is locked; after its
    // PIN, allowedStreamId is 42 and it plays; zapping to blocked channel 43 locks again. Non-live
    // content is never locked.
    val locked = state.isLive && state.isCurrentChannelBlocked && state.currentStreamId != allowedStreamId

    // Both event flows are collected for as long as model stays the same; the collectors wrap
    // back() and switchToEpisode.
    LaunchedEffect(model) { model.autoCloseEvent.collect(BackNavigationCollector { back() }) }
    LaunchedEffect(model) { model.navigateToEpisodeEvent.collect(PlayNextEpisodeCollector(model::switchToEpisode)) }
    // The sleep timer pauses and leaves once its minutes have passed.
    LaunchedEffect(timer.intValue) {
        // Keyed on the minutes, so choosing another value cancels the running delay and starts the
        // new one from zero, and choosing 0 only cancels; 15 waits 900000 ms.
        if (timer.intValue > 0) {
            delay(timer.intValue * 60_000L)
            model.player.pause()
            back()
        }
    }
    val owner = LocalLifecycleOwner.current
    // Keyed on owner and model, so the observer follows a new lifecycle owner; the returned object
    // is the effect's dispose result.
    DisposableEffect(owner, model) {
        // Leaving the app pauses the video and keeps where it was.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_STOP) {
                // Progress is saved before the pause, and only on ON_STOP, so the video keeps
                // playing while the app is still visible.
                model.saveProgress()
                model.player.pause()
            }
        }
        owner.lifecycle.addObserver(observer)
        LifecycleObserverDisposable(owner, observer)
    }
    // Enabled only while a menu or the episodes panel is open; back then closes both instead of
    // leaving the player.
    BackHandler(enabled = menu.value != PlayerMenu.None || state.episodesPanelVisible) {
        menu.value = PlayerMenu.None
        model.hideEpisodesPanel()
    }
    // Whatever starts a locked channel is paused again, until its PIN is given.
    val hold = remember(model) {
        // Remembered per model, so the instance added below is the very one removed; any switch of
        // playWhenReady to true is undone at once.
        object : Player.Listener {
            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                if (playWhenReady) model.player.pause()
            }
        }
    }
    // Keyed on locked: on lock, the player is paused and held; when locked turns false or the
    // screen leaves, onDispose drops the listener.
    DisposableEffect(locked) {
        if (locked) {
            model.player.pause()
            model.player.addListener(hold)
        }
        onDispose { model.player.removeListener(hold) }
    }
    val onBlocked: (PlayerViewModel.GateRequest) -> Unit = { gate = it }
    // Any positive direction zaps to the next channel, and zero or negative to the previous one; a
    // blocked target is reported through onBlocked.
    val zap: (Int) -> Unit = { direction ->
        if (direction > 0) model.playNextChannel(onBlocked) else model.playPreviousChannel(onBlocked)
    }
    // Order matters on an unblocked channel: allowedStreamId is set before blocking, so when the
    // next state reports the channel as blocked, locked stays false for the one on screen.
    val lock = {
        if (state.isCurrentChannelBlocked) {
            unblockAsked = true
        } else {
            allowedStreamId = state.currentStreamId
            model.blockCurrentChannel()
        }
    }

    // The tap handler covers the whole screen and has no indication, so no ripple flashes over the
    // video.
    Box(
        Modifier.fillMaxSize().background(Color.Black).clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
        ) {
            // A tap first closes an open menu; only when no menu is open does it hide or show the
            // controls.
            when {
                menu.value != PlayerMenu.None -> menu.value = PlayerMenu.None
                state.showControls -> model.hideControls()
                else -> model.showControlsTemporarily()
            }
        },
    ) {
        // The SurfaceView is made once and given to the player; onRelease hands that same view to
        // clearVideoSurfaceView when it leaves the composition.
        AndroidView(
            factory = { context -> SurfaceView(context).also { model.player.setVideoSurfaceView(it) } },
            onRelease = { model.player.clearVideoSurfaceView(it) },
            modifier = Modifier.align(Alignment.Center).then(aspectModifier(aspect.value, state.videoWidth, state.videoHeight)),
        )
        // A plain black box hides the last frame of a locked channel; playback itself is held by
        // the listener above.
        if (locked) Box(Modifier.fillMaxSize().background(Color.Black))
        // The spinner is hidden under an error or a lock, so neither is shown as loading.
        if (state.isBuffering && state.error == null && !locked) {
            CircularProgressIndicator(Modifier.align(Alignment.Center), color = MaterialTheme.colorScheme.secondary)
        }
        // Controls never show over an error or a locked channel; live and on-demand content get
        // different sets.
        AnimatedVisibility(state.showControls && state.error == null && !locked, enter = fadeIn(), exit = fadeOut()) {
            if (state.isLive) {
                LiveControls(model, state, onBack = back, onZap = zap, onLock = lock, menu = menu)
            } else {
                // A new VodPlayerControls is built on each recomposition from the shared states,
                // and Content is called in its scope.
                val controls = VodPlayerControls(model.player, model, ui, scrub, menu, aspect, episodesPanel, back)
                with(controls) { Content() }
            }
        }
        // Channel info stays hidden for a locked channel, so its name shows only in the PIN
        // dialog.
        if (state.showChannelInfo && !locked) ChannelInfo(state, Modifier.align(Alignment.BottomStart).padding(18.dp))
        // The card follows the countdown in state: Reproducir switches at once, and Cancelar stops
        // the countdown.
        state.nextEpisodeCountdown?.let { countdown ->
            EndCard(
                "Siguiente episodio en ${countdown.secondsRemaining} s",
                countdown.episode.displayTitle(),
                "Reproducir" to { model.switchToEpisode(countdown.episode) },
                "Cancelar" to model::cancelNextEpisodeCountdown,
                modifier = Modifier.align(Alignment.BottomEnd).padding(end = 18.dp, bottom = 64.dp),
            )
        }
        // Shown while the item is finished and not dismissed; Cerrar sets the dismissal through
        // the view model.
        if (state.isFinished && !state.isFinishedDismissed) {
            EndCard(
                "Está por terminar",
                state.title,
                "Ver desde el inicio" to model::replayFromStart,
                "Cerrar" to model::dismissEndOverlay,
                modifier = Modifier.align(Alignment.BottomEnd).padding(end = 18.dp, bottom = 64.dp),
            )
        }
        // slideInHorizontally { it } starts the panel a full width to the right, so it slides in
        // from off screen and leaves the same way.
        AnimatedVisibility(
            state.episodesPanelVisible,
            modifier = Modifier.align(Alignment.CenterEnd).then(PanelPlace),
            enter = slideInHorizontally { it },
            exit = slideOutHorizontally { it },
        ) {
            EpisodesPanel(model, state)
        }
        // Composed only while a menu is open, so its list starts scrolled to the top each time.
        if (menu.value != PlayerMenu.None) {
            MenuPanel(menu, aspect, speed, timer, state, model, onBlocked, Modifier.align(Alignment.CenterEnd).then(PanelPlace))
        }
        // An error box replaces the controls and spinner; Volver leaves, and Reintentar asks the
        // view model to retry.
        state.error?.let { message ->
            Column(
                Modifier.align(Alignment.Center).padding(24.dp).clip(RoundedCornerShape(16.dp)).background(Panel).padding(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(message, color = Color.White, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyLarge)
                Row(Modifier.padding(top = 14.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    TextButton(onClick = back) { Text("Volver") }
                    Button(onClick = model::retryPlayback) { Text("Reintentar") }
                }
            }
        }
    }

    // onRight records the channel's stream id before switching, so when the new state arrives that
    // channel is not locked and the zap plays.
    gate?.let { request ->
        PinGate("Canal bloqueado", request.channel.name, model::verifyParentalPin, onRight = {
            gate = null
            allowedStreamId = request.channel.streamId
            model.switchToGatedChannel(request.channel, request.index)
        }, onDismiss = {
            // Without the PIN, zapping goes on to the next channel that is not blocked.
            gate = null
            model.skipToNextUnblocked(request.direction)
        })
    }
    // Shown only when no zap gate is pending, so two PIN dialogs never stack. The hold listener is
    // removed before play(), because onDispose runs only after the next recomposition and until
    // then the listener would pause the video again; dismissing leaves the player.
    if (locked && gate == null) {
        PinGate("Canal bloqueado", state.title, model::verifyParentalPin, onRight = {
            allowedStreamId = state.currentStreamId
            model.player.removeListener(hold)
            model.player.play()
        }, onDismiss = back)
    }
    if (unblockAsked) {
        // Uses the check that also unblocks; the dialog closes on success and on dismissal alike.
        PinGate("Desbloquear canal", state.title, model::verifyAndUnblockCurrentChannel, onRight = {
            unblockAsked = false
        }, onDismiss = { unblockAsked = false })
    }
}

/** The parental PIN asked for [channel]: [check] takes the entry, a wrong one says so. */
@Composable
private fun PinGate(title: String, channel: String, check: suspend (String) -> Boolean, onRight: () -> Unit, onDismiss: () -> Unit) {
    // Starts empty and is set only by a wrong PIN; the dialog shows it as its error.
    var error by remember { mutableStateOf<String?>(null) }
    // The check is a suspend function, so it runs in this composition's scope and is cancelled if
    // the dialog leaves.
    val scope = rememberCoroutineScope()
    PinDialog(title, error, onSubmit = { pin ->
        scope.launch { if (check(pin)) onRight() else error = "PIN incorrecto" }
    }, onDismiss, subtitle = channel)
}

/**
 * The episodes panel's visibility as VodPlayerControls toggles it, kept by the view model, whose
 * auto-hide timer waits longer while the panel is open and closes it with the controls.
 */
private class EpisodesPanelState(
    private val model: PlayerViewModel,
    private val ui: State<PlayerUiState>,
) : MutableState<Boolean> {
    /**
     * Holds nothing itself: reads come from the latest ui state and writes go to the model, so the
     * value changes only once the model publishes it.
     */
    override var value: Boolean
        get() = ui.value.episodesPanelVisible
        set(show) = if (show) model.showEpisodesPanel() else model.hideEpisodesPanel()

    override fun component1() = value

    /**
     * component2 returns a setter that writes through value, so destructuring works as it does
     * with mutableStateOf.
     */
    override fun component2(): (Boolean) -> Unit = { value = it }
}

/** Default keeps the video's own shape, Fill stretches it over the screen, the others force a ratio. */
private fun aspectModifier(mode: AspectMode, width: Int, height: Int): Modifier {
    // Default uses the video's own ratio, so 1920x1080 gives about 1.78; while width or height is
    // still 0, it falls back to filling the screen.
    val ratio = when (mode) {
        AspectMode.Default -> if (width > 0 && height > 0) width.toFloat() / height else null
        AspectMode.Fill -> null
        AspectMode.R16_9 -> 16f / 9f
        AspectMode.R16_10 -> 16f / 10f
        AspectMode.R4_3 -> 4f / 3f
        AspectMode.R3_2 -> 3f / 2f
    }
    // With no ratio the view fills the screen; with one, it is sized to that ratio within it.
    return if (ratio == null) Modifier.fillMaxSize() else Modifier.aspectRatio(ratio)
}

/**
 * Live: back and title, the favourite, the lock, the channel list, the audio and subtitle menus,
 * and zapping to the previous or next channel.
 */
@Composable
private fun LiveControls(
    model: PlayerViewModel,
    state: PlayerUiState,
    onBack: () -> Unit,
    onZap: (Int) -> Unit,
    onLock: () -> Unit,
    menu: MutableState<PlayerMenu>,
) {
    // A 35% black scrim behind the live controls keeps the white icons readable over any video.
    Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.35f))) {
        Row(
            Modifier.align(Alignment.TopCenter).fillMaxWidth().padding(horizontal = 18.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            TopIcon(Icons.Filled.ChevronLeft, "Volver", size = 28.dp, onClick = onBack)
            Text(
                state.title,
                modifier = Modifier.weight(1f),
                color = Color.White,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
            )
            TopIcon(
                if (state.isFavoriteChannel) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                if (state.isFavoriteChannel) "Quitar de favoritos" else "Agregar a favoritos",
                onClick = model::toggleChannelFavorite,
            )
            TopIcon(
                if (state.isCurrentChannelBlocked) Icons.Filled.Lock else Icons.Filled.LockOpen,
                if (state.isCurrentChannelBlocked) "Desbloquear canal" else "Bloquear canal",
                onClick = onLock,
            )
            // The channel list and the zap buttons need a playlist; without one, only play/pause
            // sits in the middle row.
            if (state.hasPlaylist) TopIcon(Icons.AutoMirrored.Filled.FormatListBulleted, "Canales") { menu.value = PlayerMenu.Channels }
            TopIcon(Icons.Filled.ClosedCaption, "Subtítulos") { menu.value = PlayerMenu.Subtitle }
            TopIcon(Icons.AutoMirrored.Filled.VolumeUp, "Audio") { menu.value = PlayerMenu.Audio }
        }
        Row(
            Modifier.align(Alignment.Center),
            horizontalArrangement = Arrangement.spacedBy(40.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The zap buttons pass -1 and 1, which zap maps to the previous and the next channel.
            if (state.hasPlaylist) CircleControl(Icons.Filled.SkipPrevious, "Canal anterior", 44.dp) { onZap(-1) }
            CircleControl(
                if (state.isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                "Play/Pausa",
                60.dp,
                primary = true,
            ) { model.togglePlayPause(false) }
            if (state.hasPlaylist) CircleControl(Icons.Filled.SkipNext, "Canal siguiente", 44.dp) { onZap(1) }
        }
    }
}

/**
 * A card near the end: the countdown before the next episode of the season, or the end of a
 * movie; [play] and [cancel] are its two buttons' labels and actions.
 */
@Composable
private fun EndCard(
    label: String,
    title: String,
    play: Pair<String, () -> Unit>,
    cancel: Pair<String, () -> Unit>,
    modifier: Modifier,
) {
    Column(modifier.widthIn(max = 300.dp).clip(RoundedCornerShape(14.dp)).background(Panel).padding(14.dp)) {
        Text(label, color = Gray, style = MaterialTheme.typography.labelMedium)
        Text(
            title,
            color = Color.White,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),
        )
        Row(Modifier.padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button(onClick = play.second) { Text(play.first) }
            TextButton(onClick = cancel.second) { Text(cancel.first) }
        }
    }
}

/** The channel switched to: its logo, its name and its place in the playlist. */
@Composable
private fun ChannelInfo(state: PlayerUiState, modifier: Modifier) {
    Row(
        modifier.clip(RoundedCornerShape(14.dp)).background(Panel).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        ChannelLogo(state.logoUrl, null, Modifier.width(48.dp).height(28.dp))
        Column {
            Text(state.title, color = Color.White, style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold))
            if (state.hasPlaylist) {
                // The index is 0-based, so index 4 in a playlist of 20 channels shows 5 / 20 ·
                // name.
                Text(
                    "${state.currentChannelIndex + 1} / ${state.playlistChannels.size} · ${state.playlistName}",
                    color = Gray,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
    }
}

/** The episodes of the season playing; the current one is highlighted, a tap plays another. */
@Composable
private fun EpisodesPanel(model: PlayerViewModel, state: PlayerUiState) {
    val episodes = state.currentSeasonEpisodes
    // The effect below is keyed on this list's first visible index, so it fires when the panel
    // opens and whenever a new row reaches the top, not on every scrolled pixel.
    val listState = rememberLazyListState()
    // Scrolling the list keeps the panel open.
    LaunchedEffect(listState.firstVisibleItemIndex) { model.refreshEpisodesPanelTimer() }
    // The artwork falls back to the poster when the series backdrop is blank; the current episode
    // id marks the highlighted row.
    val content = EpisodeItemContent(
        episodes,
        state.currentEpisodeId,
        model::switchToEpisode,
        state.parentSerieBackdropUrl.ifBlank { state.posterUrl },
    )
    LazyColumn(Modifier.width(340.dp).fillMaxHeight().background(Panel), state = listState) {
        item {
            Text(
                "Episodios",
                modifier = Modifier.padding(16.dp),
                color = Color.White,
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
            )
        }
        // Rows are keyed by episodeId, so a row keeps its state when the list changes, and
        // EpisodeItemNullContentType gives every row the same null content type.
        items(
            count = episodes.size,
            key = EpisodeItemKeyLookup({ (it as Episode).episodeId }, episodes),
            contentType = EpisodeItemContentTypeLookup(EpisodeItemNullContentType, episodes),
        ) { index -> content.invoke(this, index) }
    }
}

/** The open menu: aspect, settings (speed and sleep timer), audio or subtitle tracks. */
@Composable
private fun MenuPanel(
    menu: MutableState<PlayerMenu>,
    aspect: MutableState<AspectMode>,
    speed: MutableFloatState,
    timer: MutableIntState,
    state: PlayerUiState,
    model: PlayerViewModel,
    onBlocked: (PlayerViewModel.GateRequest) -> Unit,
    modifier: Modifier,
) {
    val title = when (menu.value) {
        PlayerMenu.Aspect -> "Aspecto"
        PlayerMenu.Settings -> "Ajustes"
        PlayerMenu.Speed -> "Velocidad"
        PlayerMenu.Timer -> "Temporizador"
        PlayerMenu.Audio -> "Audio"
        PlayerMenu.Subtitle -> "Subtítulos"
        // The channel menu takes the playlist's name as its title, or Canales when that name is
        // blank.
        PlayerMenu.Channels -> state.playlistName.ifBlank { "Canales" }
        PlayerMenu.None -> ""
    }
    LazyColumn(modifier.width(300.dp).fillMaxHeight().background(Panel)) {
        item {
            Text(
                title,
                modifier = Modifier.padding(16.dp),
                color = Color.White,
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
            )
        }
        when (menu.value) {
            PlayerMenu.Aspect -> items(AspectMode.entries) { mode ->
                MenuRow(mode.label, aspect.value == mode, enabled = true) { aspect.value = mode }
            }
            PlayerMenu.Settings -> {
                // Settings only leads to the Speed and Timer submenus; neither of its rows is ever
                // checked.
                item { MenuRow("Velocidad", selected = false, enabled = true) { menu.value = PlayerMenu.Speed } }
                item { MenuRow("Temporizador", selected = false, enabled = true) { menu.value = PlayerMenu.Timer } }
            }
            PlayerMenu.Speed -> items(Speeds) { value ->
                MenuRow("${value}x".replace(".0x", "x"), speed.floatValue == value, enabled = true) {
                    // The player is set first and the local copy after; the checked row is read
                    // from speed, not from the player.
                    model.player.setPlaybackSpeed(value)
                    speed.floatValue = value
                }
            }
            PlayerMenu.Timer -> items(TimerMinutes) { minutes ->
                MenuRow(if (minutes == 0) "Desactivado" else "$minutes min", timer.intValue == minutes, enabled = true) {
                    // Changing this value restarts the sleep timer's effect in PlayerScreen.
                    timer.intValue = minutes
                }
            }
            PlayerMenu.Audio -> {
                // With no audio tracks, a single inert row says so, and trackItems then adds
                // nothing.
                if (state.audioTracks.isEmpty()) item { MenuRow("Sin pistas de audio", selected = false, enabled = false) {} }
                trackItems(state.audioTracks, model::selectAudioTrack)
            }
            PlayerMenu.Subtitle -> {
                item {
                    // Desactivados is checked whenever no subtitle track is selected.
                    MenuRow("Desactivados", state.subtitleTracks.none { it.isSelected }, enabled = true) { model.disableSubtitles() }
                }
                trackItems(state.subtitleTracks, model::selectSubtitleTrack)
            }
            PlayerMenu.Channels -> itemsIndexed(state.playlistChannels) { index, channel ->
                ChannelPanelRowContent(channel, index == state.currentChannelIndex) {
                    // The menu closes before the switch, so a blocked channel's PIN dialog is not
                    // covered by the list.
                    menu.value = PlayerMenu.None
                    model.selectChannelAt(index, onBlocked)
                }
            }
            PlayerMenu.None -> Unit
        }
    }
}

/**
 * Rows are keyed by group and track index, such as 1:0 for track 0 of group 1; keys stay distinct
 * as long as no two options share both indexes.
 */
private fun LazyListScope.trackItems(options: List<TrackOption>, onSelect: (TrackOption) -> Unit) {
    val content = TrackMenuItemContent(options, onSelect)
    items(
        count = options.size,
        key = TrackOptionKeyLookup({ (it as TrackOption).let { o -> "${o.groupIndex}:${o.trackIndex}" } }, options),
        contentType = TrackMenuContentType(TrackOptionNullContentType, options),
    ) { index -> with(content) { Content(index) } }
}
