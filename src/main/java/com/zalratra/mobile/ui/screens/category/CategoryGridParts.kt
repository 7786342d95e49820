/*
 * Provides the building blocks of the movie and series grid: a backdrop banner with play and info
 * buttons, a scrolling row of filter chips, a shared chip style and the poster card. ChipsRow puts
 * a fixed all chip first, adds a favourites chip only when hasFavorites is true, and then adds one
 * keyed chip per category. The selection is passed down to every chip as a non-null id.
 */
package com.zalratra.mobile.ui.screens.category

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.zalratra.tv.domain.model.Category

/** The banner over the grid: the backdrop (the poster while it has none), the title, play and more info. */
@Composable
internal fun CategoryHero(
    backdropUrl: String,
    posterUrl: String,
    title: String,
    playLabel: String,
    onPlay: () -> Unit,
    onMoreInfo: () -> Unit,
) {
    // Read once so the gradient below fades into the same colour as the screen behind the banner.
    val background = MaterialTheme.colorScheme.background
    // A 16:10 box clipped to rounded corners, so the image and the gradient share the same shape.
    Box(Modifier.fillMaxWidth().aspectRatio(16f / 10f).clip(RoundedCornerShape(12.dp))) {
        // ifBlank falls back to the poster when the backdrop is empty or only whitespace.
        // surfaceVariant fills the box until an image loads, or when none does.
        AsyncImage(
            model = backdropUrl.ifBlank { posterUrl },
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.surfaceVariant),
        )
        // Children draw in order, so this gradient from transparent to the background colour
        // covers the image, and the text drawn after it sits on the background-coloured lower
        // part.
        Box(Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(Color.Transparent, background))))
        Column(Modifier.align(Alignment.BottomStart).padding(16.dp)) {
            Text(
                title,
                style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Bold),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            Spacer(Modifier.height(12.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // The play button takes the theme's secondary colour, the same accent as a
                // selected chip.
                Button(
                    onClick = onPlay,
                    colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.secondary),
                ) {
                    Icon(Icons.Filled.PlayArrow, contentDescription = null)
                    Spacer(Modifier.width(6.dp))
                    Text(playLabel)
                }
                OutlinedButton(onClick = onMoreInfo) {
                    Icon(Icons.Outlined.Info, contentDescription = null)
                    Spacer(Modifier.width(6.dp))
                    Text("Más info")
                }
            }
        }
    }
}

/** Todas, ♥ Favoritos while there are favourites, then one chip per category. */
@Composable
internal fun ChipsRow(
    categories: List<Category>,
    selectedId: String?,
    hasFavorites: Boolean,
    onSelected: (String) -> Unit,
) {
    // Converts a null selection so the chip builders always get a non-null string to compare
    // against.
    val selected = selectedId.orEmpty()
    LazyRow(
        contentPadding = PaddingValues(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Lazy list keys must be unique, so no category id may equal "_all_" or "_favorites_".
        // Stable keys also keep each chip's identity when the favourites chip appears or
        // disappears.
        item(key = "_all_", content = ChipsRowAllChip(selected, onSelected))
        if (hasFavorites) item(key = "_favorites_", content = ChipsRowFavoritesChip(selected, onSelected))
        // Category chips are keyed by id and built by index from the same list, so the count, keys
        // and content stay in step.
        items(
            count = categories.size,
            key = ChipsRowItemKey(categories) { it.id },
            contentType = ChipsRowItemContentType(categories, ChipsRowNullContentType),
            itemContent = ChipsRowItemContent(categories, selected, onSelected),
        )
    }
}

@Composable
internal fun CategoryChip(name: String, selected: Boolean, onClick: () -> Unit) {
    // A selected chip fills with the secondary colour, and its label uses onSecondary.
    FilterChip(
        selected = selected,
        onClick = onClick,
        label = { Text(name) },
        colors = FilterChipDefaults.filterChipColors(
            selectedContainerColor = MaterialTheme.colorScheme.secondary,
            selectedLabelColor = MaterialTheme.colorScheme.onSecondary,
        ),
    )
}

/** A 2:3 poster with its name below. */
@Composable
internal fun PosterGridCard(item: GridItem, onClick: () -> Unit) {
    // Clipping before clickable keeps the press ripple inside the rounded corners.
    Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp)).clickable(onClick = onClick)) {
        // The 2:3 ratio sets each card's height from the column width, so posters in a row line up
        // whatever the image size; surfaceVariant shows while the image loads.
        AsyncImage(
            model = item.posterUrl,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(2f / 3f)
                .clip(RoundedCornerShape(8.dp))
                .background(MaterialTheme.colorScheme.surfaceVariant),
        )
        // Long names stop at two lines with an ellipsis, so cards in one row stay close in height.
        Text(
            item.name,
            style = MaterialTheme.typography.bodySmall,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(vertical = 4.dp),
        )
    }
}
