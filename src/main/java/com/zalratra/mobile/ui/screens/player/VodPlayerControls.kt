package com.zalratra.mobile.ui.screens.player

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.AspectRatio
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ClosedCaption
import androidx.compose.material.icons.filled.Forward10
import androidx.compose.material.icons.filled.Fullscreen
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Replay10
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material.icons.filled.Subscriptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer

import com.zalratra.tv.presentation.screens.player.PlayerUiState
import com.zalratra.tv.presentation.screens.player.PlayerViewModel
import com.zalratra.tv.utils.formatMs

internal class VodPlayerControls(
    private val player: ExoPlayer,
    private val model: PlayerViewModel,
    private val ui: State<PlayerUiState>,
    private val scrub: MutableState<Long?>,
    private val menu: MutableState<PlayerMenu>,
    private val aspect: MutableState<AspectMode>,
    private val episodesPanel: MutableState<Boolean>,
    private val onBack: () -> Unit,
) {

    @Composable
    fun AnimatedVisibilityScope.Content() {
        val hasEpisodes = model.episodeId > 0 && ui.value.currentSeasonEpisodes.isNotEmpty()
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.verticalGradient(
                            0f to Color.Black.copy(alpha = 0.55f),
                            0.22f to Color.Transparent,
                            0.62f to Color.Transparent,
                            1f to Color.Black.copy(alpha = 0.7f),
                        ),
                    ),
            )

            // Top bar
            Row(
                Modifier.align(Alignment.TopCenter).fillMaxWidth().padding(horizontal = 18.dp, vertical = 14.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                TopIcon(Icons.Filled.ChevronLeft, "Volver", size = 28.dp) { onBack() }
                Text(
                    ui.value.title,
                    modifier = Modifier.weight(1f).basicMarquee(),
                    color = Color.White,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                )
                Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
                    if (hasEpisodes) TopIcon(Icons.Filled.Subscriptions, "Episodios") {
                        menu.value = PlayerMenu.None; episodesPanel.value = !episodesPanel.value
                    }
                    TopIcon(Icons.Filled.AspectRatio, "Aspecto") {
                        episodesPanel.value = false; menu.value = if (menu.value == PlayerMenu.Aspect) PlayerMenu.None else PlayerMenu.Aspect
                    }
                    TopIcon(Icons.Filled.ClosedCaption, "Subtítulos") {
                        episodesPanel.value = false; menu.value = if (menu.value == PlayerMenu.Subtitle) PlayerMenu.None else PlayerMenu.Subtitle
                    }
                    TopIcon(Icons.AutoMirrored.Filled.VolumeUp, "Audio") {
                        episodesPanel.value = false; menu.value = if (menu.value == PlayerMenu.Audio) PlayerMenu.None else PlayerMenu.Audio
                    }
                    TopIcon(Icons.Filled.Settings, "Ajustes") {
                        episodesPanel.value = false; menu.value = if (menu.value == PlayerMenu.Settings) PlayerMenu.None else PlayerMenu.Settings
                    }
                }
            }

            // Transport: retroceso 10s · ep anterior · play/pausa · ep siguiente · adelanto 10s
            val curIdx = if (hasEpisodes)
                ui.value.currentSeasonEpisodes.indexOfFirst { it.episodeId == ui.value.currentEpisodeId }
            else -1
            // -1 sentinel: los botones de episodio anterior/siguiente quedan
            // deshabilitados si no hay episodio actual identificado en la lista.
            val prevEp = ui.value.currentSeasonEpisodes.getOrNull(curIdx - 1)
            val nextEp = if (curIdx >= 0) ui.value.currentSeasonEpisodes.getOrNull(curIdx + 1) else null
            Row(Modifier.align(Alignment.Center), horizontalArrangement = Arrangement.spacedBy(40.dp), verticalAlignment = Alignment.CenterVertically) {
                CircleControl(Icons.Filled.Replay10, "Retroceder 10s", 38.dp) { model.seekBackward() }
                if (hasEpisodes) CircleControl(Icons.Filled.SkipPrevious, "Episodio anterior", 32.dp, enabled = prevEp != null) {
                    prevEp?.let { model.switchToEpisode(it) }
                }
                CircleControl(
                    if (ui.value.isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                    "Play/Pausa",
                    60.dp,
                    primary = true,
                ) { model.togglePlayPause(false) }
                if (hasEpisodes) CircleControl(Icons.Filled.SkipNext, "Siguiente episodio", 32.dp, enabled = nextEp != null) {
                    nextEp?.let { model.switchToEpisode(it) }
                }
                CircleControl(Icons.Filled.Forward10, "Adelantar 10s", 38.dp) { model.seekForward() }
            }

            // Bottom bar: times / scrub / end time / fullscreen
            Row(
                Modifier.align(Alignment.BottomCenter).fillMaxWidth().padding(start = 18.dp, end = 14.dp, bottom = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                val shown = (scrub.value ?: ui.value.position).let { p -> if (ui.value.duration > 0) p.coerceIn(0, ui.value.duration) else p }
                Text(formatMs(shown), color = Color.White, style = MaterialTheme.typography.labelLarge.copy(fontFeatureSettings = "tnum"))
                SeekBar(
                    position = shown, duration = ui.value.duration, buffered = player.bufferedPosition,
                    onScrub = { scrub.value = it },
                    onSeek = { model.seekTo(it); scrub.value = null },
                    modifier = Modifier.weight(1f),
                )
                Text(formatMs(ui.value.duration), color = Color.White, style = MaterialTheme.typography.labelLarge.copy(fontFeatureSettings = "tnum"))
                TopIcon(
                    Icons.Filled.Fullscreen, "Ajustar", size = 24.dp,
                ) { aspect.value = if (aspect.value == AspectMode.Fill) AspectMode.Default else AspectMode.Fill }
            }
        }
    }
}
