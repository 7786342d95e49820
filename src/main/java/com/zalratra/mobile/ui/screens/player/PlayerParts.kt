/*
 * Small drawing pieces shared by the player screens: two colours, an icon button for the bars, a
 * round transport button, a seek bar and a menu row. The seek bar is drawn on a Canvas from the
 * position, buffered and duration values it is given, and it keeps no position of its own. Its two
 * pointer handlers turn an x offset into milliseconds and report them upward, and the caller feeds
 * the result back as the next position. Menu rows take their checked and enabled state from the
 * caller and report taps through onClick.
 */
package com.zalratra.mobile.ui.screens.player

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Accent of the episode playing and of the chosen menu row. */
internal val Lavender = Color(0xFFB7ABFF)

/** Secondary text on the dark player. */
internal val Gray = Color(0xFF9A9AAE)

/** A borderless icon button of the player's top and bottom bars. */
@Composable
internal fun TopIcon(icon: ImageVector, contentDescription: String, size: Dp = 24.dp, onClick: () -> Unit) {
    // Modifier order matters: clipping before clickable keeps the ripple round, and padding after
    // it adds 6dp on every side of the touch area, so a 28dp icon gets a 40dp target.
    Icon(
        icon,
        contentDescription = contentDescription,
        tint = Color.White,
        modifier = Modifier.clip(CircleShape).clickable(onClick = onClick).padding(6.dp).size(size),
    )
}

/** A round transport button; [primary] is the filled play/pause, a disabled one is dimmed. */
@Composable
internal fun CircleControl(
    icon: ImageVector,
    contentDescription: String,
    size: Dp,
    enabled: Boolean = true,
    primary: Boolean = false,
    onClick: () -> Unit,
) {
    // Clip comes before background and clickable, so both the fill and the ripple follow the
    // circle.
    Box(
        Modifier.size(size).clip(CircleShape)
            .background(if (primary) MaterialTheme.colorScheme.secondary else Color.Black.copy(alpha = 0.35f))
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The icon is 62% of the button: 60dp gives about 37dp and 44dp about 27dp; a disabled
        // button dims only its icon.
        Icon(icon, contentDescription, tint = Color.White.copy(alpha = if (enabled) 1f else 0.35f), modifier = Modifier.size(size * 0.62f))
    }
}

/**
 * The scrub bar: played and buffered track with a thumb. Dragging reports each position through
 * [onScrub] and the last one through [onSeek]; a tap seeks at once.
 */
@Composable
internal fun SeekBar(
    position: Long,
    duration: Long,
    buffered: Long,
    onScrub: (Long) -> Unit,
    onSeek: (Long) -> Unit,
    modifier: Modifier = Modifier,
) {
    val accent = MaterialTheme.colorScheme.secondary
    // The pointer blocks restart only when duration changes, so the callbacks are read through
    // updated state to reach the latest lambdas rather than the ones captured at the start.
    val scrub by rememberUpdatedState(onScrub)
    val seek by rememberUpdatedState(onSeek)
    Canvas(
        modifier.height(28.dp)
            .pointerInput(duration) {
                // Maps an x in pixels to milliseconds, clamped to the track: on a 400px bar of a
                // 60000ms item, x = 100 gives 15000 and x = -20 gives 0; a negative duration
                // counts as 0.
                fun at(x: Float) = ((x / size.width).coerceIn(0f, 1f) * duration.coerceAtLeast(0L)).toLong()
                detectTapGestures { seek(at(it.x)) }
            }
            .pointerInput(duration) {
                fun at(x: Float) = ((x / size.width).coerceIn(0f, 1f) * duration.coerceAtLeast(0L)).toLong()
                // target holds the last dragged position so that both the end and the cancel of a
                // drag can seek to it; each drag sets it again at its start.
                var target = 0L
                detectHorizontalDragGestures(
                    onDragStart = { target = at(it.x); scrub(target) },
                    onDragEnd = { seek(target) },
                    onDragCancel = { seek(target) },
                ) { change, _ -> target = at(change.position.x); scrub(target) }
            },
    ) {
        val y = size.height / 2
        val stroke = 4.dp.toPx()
        // With no known duration every x is 0, so only the faint full track and a thumb at the
        // start show.
        fun x(ms: Long) = if (duration > 0) size.width * (ms.toFloat() / duration).coerceIn(0f, 1f) else 0f
        // Layers are drawn back to front: the full track, the buffered part, the played part, then
        // the thumb at the played end.
        drawLine(Color.White.copy(alpha = 0.25f), Offset(0f, y), Offset(size.width, y), stroke, StrokeCap.Round)
        drawLine(Color.White.copy(alpha = 0.5f), Offset(0f, y), Offset(x(buffered), y), stroke, StrokeCap.Round)
        drawLine(accent, Offset(0f, y), Offset(x(position), y), stroke, StrokeCap.Round)
        drawCircle(accent, 7.dp.toPx(), Offset(x(position), y))
    }
}

/** A row of a player menu: the chosen one is checked, an unsupported track is dimmed and inert. */
@Composable
internal fun MenuRow(label: String, selected: Boolean, enabled: Boolean, onClick: () -> Unit) {
    // selectable gives the row selected semantics for accessibility as well as the click; a
    // disabled row ignores taps.
    Row(
        Modifier.fillMaxWidth().selectable(selected = selected, enabled = enabled, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            label,
            modifier = Modifier.weight(1f),
            color = when {
                // Disabled wins over selected, so an unsupported track is grey even when it is the
                // chosen one.
                !enabled -> Gray
                selected -> Lavender
                else -> Color.White
            },
            style = MaterialTheme.typography.bodyMedium,
        )
        if (selected) Icon(Icons.Filled.Check, contentDescription = null, tint = Lavender, modifier = Modifier.size(18.dp))
    }
}
