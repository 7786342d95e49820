package com.zalratra.mobile.ui.screens.favorites

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.zalratra.mobile.ui.components.ChannelLogo
import com.zalratra.tv.domain.model.Channel
import com.zalratra.tv.presentation.screens.favorites.FavoriteTab
import com.zalratra.tv.presentation.screens.favorites.FavoritesViewModel

/** A poster cell of the Películas and Series tabs. */
internal data class GridFav(val id: Int, val posterUrl: String, val name: String)

private val FavoriteTab.label
    get() = when (this) {
        FavoriteTab.Movies -> "Películas"
        FavoriteTab.Series -> "Series"
        FavoriteTab.Channels -> "Canales"
    }

/**
 * Fav: favourite movies, series and channels, one tab each. A tap opens the item; the heart takes
 * it out of the favourites.
 */
@Composable
fun FavoritesScreen(
    onOpenMovie: (Int) -> Unit,
    onOpenSerie: (Int) -> Unit,
    onPlayChannel: (Channel) -> Unit,
    model: FavoritesViewModel = hiltViewModel(),
) {
    val ui by model.uiState.collectAsStateWithLifecycle()
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        Text(
            "Favoritos",
            Modifier.padding(start = 18.dp, top = 14.dp, end = 16.dp, bottom = 8.dp),
            style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.ExtraBold),
        )
        TabRow(
            selectedTabIndex = ui.selectedTab.ordinal,
            containerColor = MaterialTheme.colorScheme.background,
            contentColor = MaterialTheme.colorScheme.secondary,
        ) {
            FavoriteTab.entries.forEach { tab ->
                Tab(selected = tab == ui.selectedTab, onClick = { model.selectTab(tab) }, text = { Text(tab.label) })
            }
        }
        when (ui.selectedTab) {
            FavoriteTab.Movies -> PosterGrid(
                ui.movies.map { GridFav(it.streamId, it.posterUrl, it.name) },
                "Aún no agregaste películas a favoritos.",
                onOpenMovie,
                model::removeMovieFavorite,
            )
            FavoriteTab.Series -> PosterGrid(
                ui.series.map { GridFav(it.seriesId, it.posterUrl, it.name) },
                "Aún no agregaste series a favoritos.",
                onOpenSerie,
                model::removeSerieFavorite,
            )
            FavoriteTab.Channels -> ChannelList(ui.channels, onPlayChannel)
        }
    }
}

@Composable
private fun PosterGrid(items: List<GridFav>, empty: String, onOpen: (Int) -> Unit, onRemove: (Int) -> Unit) {
    if (items.isEmpty()) return EmptyText(empty)
    LazyVerticalGrid(
        columns = GridCells.Adaptive(110.dp),
        contentPadding = PaddingValues(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        items(
            count = items.size,
            key = FavoritesPosterKeyLambda(GridFav::id, items),
            span = FavoritesPosterSpanLambda({ _, _ -> GridItemSpan(1) }, items),
            contentType = FavoritesPosterContentTypeLambda(FavoritesPosterNullItem, items),
        ) { index ->
            val item = items[index]
            PosterFavCard(item, remember(onOpen, item) { FavoritesPosterClick(onOpen, item) }) { onRemove(item.id) }
        }
    }
}

@Composable
private fun PosterFavCard(item: GridFav, onClick: () -> Unit, onRemove: () -> Unit) {
    Column(Modifier.clickable(onClick = onClick)) {
        Box {
            AsyncImage(
                model = item.posterUrl,
                contentDescription = item.name,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxWidth().aspectRatio(2f / 3f).clip(RoundedCornerShape(10.dp))
                    .background(MaterialTheme.colorScheme.surfaceVariant),
            )
            RemoveHeart(onRemove, Modifier.align(Alignment.TopEnd).padding(6.dp))
        }
        Text(
            item.name,
            Modifier.padding(top = 6.dp),
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.SemiBold),
        )
    }
}

@Composable
private fun ChannelList(channels: List<Channel>, onPlayChannel: (Channel) -> Unit) {
    if (channels.isEmpty()) return EmptyText("Aún no agregaste canales a favoritos.")
    val content = remember(channels, onPlayChannel) { FavoritesChannelItemContent(channels, onPlayChannel) }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(vertical = 8.dp)) {
        items(
            count = channels.size,
            key = FavoritesChannelKeyLambda(Channel::streamId, channels),
            contentType = FavoritesChannelContentTypeLambda(FavoritesChannelNullItem, channels),
        ) { index -> content.invoke(this, index) }
    }
}

/** A favourite channel: logo and name; the heart removes it through the screen's view model. */
@Composable
internal fun ChannelFavRow(channel: Channel, onClick: () -> Unit, model: FavoritesViewModel = hiltViewModel()) {
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        ChannelLogo(
            model = channel.logoUrl,
            contentDescription = channel.name,
            modifier = Modifier.size(48.dp).clip(RoundedCornerShape(9.dp)).background(Color.Black).padding(5.dp),
        )
        Column(Modifier.weight(1f)) {
            Text(channel.name, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold))
            Text(channel.categoryName, maxLines = 1, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        }
        RemoveHeart({ model.removeChannelFavorite(channel.streamId) })
    }
}

@Composable
private fun RemoveHeart(onClick: () -> Unit, modifier: Modifier = Modifier) {
    Box(
        modifier.size(32.dp).clip(CircleShape).background(Color(0xB0000000)).clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(Icons.Filled.Favorite, contentDescription = "Quitar de favoritos", Modifier.size(18.dp), tint = MaterialTheme.colorScheme.secondary)
    }
}

@Composable
private fun EmptyText(text: String) {
    Box(Modifier.fillMaxSize().padding(32.dp), contentAlignment = Alignment.Center) {
        Text(text, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
    }
}
