/*
 * Draws one row of the episode list in a lazy list, showing a thumbnail, a numbered title, an
 * optional duration and a play icon on the current episode. The row reads its episode from items
 * by index. It compares that episode's episodeId with currentId to choose the highlight and
 * colours. A tap reaches onSelect through an EpisodeSelectAction bound to that episode, so the
 * caller learns which episode was chosen.
 */
package com.zalratra.mobile.ui.screens.player

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.zalratra.tv.domain.model.Episode
import com.zalratra.tv.utils.displayTitle

internal class EpisodeItemContent(
    private val items: List<Episode>,
    private val currentId: Int,
    private val onSelect: (Episode) -> Unit,
    private val fallbackImage: String,
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // index must fall within items, or this lookup throws IndexOutOfBoundsException.
        val ep = items[index]
        // The match is by id alone, so any episode whose episodeId equals currentId is drawn as
        // current.
        val isCurrent = ep.episodeId == currentId
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            modifier = Modifier.fillMaxWidth().clickable(onClick = remember(onSelect, ep) {
                EpisodeSelectAction(onSelect, ep)
            }).then(
                if (isCurrent) Modifier.background(
                    MaterialTheme.colorScheme.primary.copy(
                        alpha = 0.18f
                    )
                )
                else Modifier
            ).padding(horizontal = 14.dp, vertical = 8.dp),
        ) {
            // At 104dp wide and 16:9, the thumbnail is about 58.5dp tall; the faint white fill
            // sits behind the image.
            AsyncImage(
                model = ep.stillUrl.ifBlank { fallbackImage },
                contentDescription = ep.title,
                contentScale = ContentScale.Crop,
                modifier = Modifier.width(104.dp).aspectRatio(16f / 9f)
                    .clip(RoundedCornerShape(7.dp)).background(Color.White.copy(alpha = 0.06f)),
            )
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.weight(1f),
            ) {
                // Produces text such as "3 · title", capped at two lines with an ellipsis, and
                // tinted Lavender on the current row.
                Text(
                    text = "${ep.episodeNumber} · ${ep.displayTitle()}",
                    style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold),
                    color = if (isCurrent) Lavender else Color.White,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                // With a blank duration, both the 2dp spacer and the duration text are left out.
                if (ep.duration.isNotBlank()) {
                    Spacer(Modifier.height(2.dp))
                    Text(
                        text = ep.duration,
                        style = MaterialTheme.typography.bodySmall,
                        color = Gray,
                    )
                }
            }
            // Only the current row gets the play icon.
            if (isCurrent) {
                Icon(
                    Icons.Filled.PlayArrow,
                    contentDescription = "Reproduciendo",
                    tint = Lavender,
                    modifier = Modifier.size(18.dp)
                )
            }
        }
    }
}
