package com.zalratra.mobile.ui.screens.home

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
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.zalratra.mobile.ui.screens.category.GridItem
import com.zalratra.mobile.ui.screens.category.PosterGridCard
import com.zalratra.mobile.ui.components.ChannelLogo
import com.zalratra.tv.domain.model.Channel
import com.zalratra.tv.domain.model.Movie
import com.zalratra.tv.domain.model.Serie
import com.zalratra.tv.presentation.screens.home.ExtraRowContent
import com.zalratra.tv.presentation.screens.home.HomeViewModel

/**
 * Inicio: the brand, the hero movie and the rows of [HomeViewModel]; rows without items are left
 * out. A channel plays with its row's whole list (the full category behind a sampled row) as the
 * channel-surfing playlist.
 */
@Composable
fun HomeScreen(
    onOpenMovie: (Int) -> Unit,
    onOpenSerie: (Int) -> Unit,
    onPlayChannel: (Channel) -> Unit,
    model: HomeViewModel = hiltViewModel(),
) {
    // The state is collected only while the lifecycle is at least STARTED, so the rows stop
    // updating while the screen is in the background.
    val state by model.uiState.collectAsStateWithLifecycle()

    fun LazyListScope.movies(title: String, items: List<Movie>) =
        homeRow(title, items) { movie -> PosterCard(movie.name, movie.posterUrl) { onOpenMovie(movie.streamId) } }

    fun LazyListScope.series(title: String, items: List<Serie>) =
        homeRow(title, items) { serie -> PosterCard(serie.name, serie.posterUrl) { onOpenSerie(serie.seriesId) } }

    // [all] defaults to [items], so a row given no separate full list, such as an extra channel
    // row, is its own playlist.
    fun LazyListScope.channels(title: String, items: List<Channel>, all: List<Channel> = items) =
        homeRow(title, items) { channel ->
            ChannelCard(channel) {
                // The playlist index is the channel's first position in [all]; the row title goes
                // along with the list.
                model.prepareChannelPlaylist(all, all.indexOf(channel), title)
                // The playlist is prepared before navigation is asked for, so it is set when the
                // player opens.
                onPlayChannel(channel)
            }
        }

    // Bottom padding keeps the last row off the screen edge.
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 16.dp)) {
        item { BrandBar(state.brandName, state.brandLogoUrl, state.brandWordmarkUrl) }
        // The hero takes an item only when there is a hero movie; otherwise the rows follow the
        // brand bar directly.
        state.heroMovie?.let { hero -> item { HeroCard(hero) { onOpenMovie(hero.streamId) } } }
        movies("Seguir viendo", state.continueWatching)
        movies("Destacadas", state.featuredMovies)
        channels("Canales de ${state.localCountryName}", state.localChannels, state.localChannelsAll)
        // A blank category name falls back to a fixed title, so the row is never untitled.
        channels(state.sportsCategoryName.ifBlank { "Deportes" }, state.sportsChannels, state.sportsChannelsAll)
        movies("Películas recién agregadas", state.recentlyAddedMovies)
        series("Series destacadas", state.featuredSeriesCurated)
        channels(state.newsCategoryName.ifBlank { "Noticias" }, state.newsChannels, state.newsChannelsAll)
        movies(state.actionCategoryName.ifBlank { "Acción" }, state.actionMovies)
        movies("Recomendadas", state.featuredMoviesCurated)
        series("Series recién agregadas", state.recentlyAddedSeries)
        // Extra rows come after all the fixed rows, in the order of [extraRows].
        state.extraRows.forEach { row ->
            val title = row.config.displayName
            when (row) {
                is ExtraRowContent.Movies -> movies(title, row.items)
                is ExtraRowContent.Series -> series(title, row.items)
                is ExtraRowContent.Channels -> channels(title, row.items)
            }
        }
    }
}

/** A titled horizontal row; a row without items adds nothing. */
private fun <T> LazyListScope.homeRow(title: String, items: List<T>, card: @Composable (T) -> Unit) {
    // An empty row adds no item at all, so no orphan title is drawn.
    if (items.isEmpty()) return
    item {
        // A traversal group makes screen readers read the title and its cards before moving on to
        // the next row.
        Column(Modifier.padding(top = 16.dp).semantics { isTraversalGroup = true }) {
            Text(
                title,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            )
            LazyRow(
                contentPadding = PaddingValues(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Cards carry no key, so they are identified by position within the row.
                items(items) { item -> card(item) }
            }
        }
    }
}

@Composable
private fun BrandBar(name: String, logoUrl: String?, wordmarkUrl: String?) {
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // The logo is decorative; the brand name is announced by the wordmark or the text beside
        // it.
        if (logoUrl != null) AsyncImage(model = logoUrl, contentDescription = null, modifier = Modifier.size(32.dp))
        if (wordmarkUrl != null) {
            // The wordmark replaces the text name and carries the name as its description.
            AsyncImage(model = wordmarkUrl, contentDescription = name, modifier = Modifier.height(28.dp))
        } else {
            // A blank brand name shows the fallback text, so the bar is never empty.
            Text(
                name.ifBlank { "LMP+" },
                style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.ExtraBold),
                color = MaterialTheme.colorScheme.secondary,
            )
        }
    }
}

@Composable
private fun HeroCard(movie: Movie, onClick: () -> Unit) {
    // The clip comes before the background and the click, so both the fill and the ripple follow
    // the rounded corners.
    Box(
        Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .aspectRatio(16f / 9f)
            .clip(RoundedCornerShape(12.dp))
            .background(MaterialTheme.colorScheme.surfaceVariant)
            .clickable(onClick = onClick),
    ) {
        // A blank backdrop falls back to the poster.
        AsyncImage(
            model = movie.backdropUrl.ifBlank { movie.posterUrl },
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize(),
        )
        // The scrim runs from transparent to black at about 80% alpha (0xCC of 0xFF), so the white
        // title at the bottom stays readable over bright images.
        Box(Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(Color.Transparent, Color(0xCC000000)))))
        Text(
            movie.name,
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold,
            color = Color.White,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.align(Alignment.BottomStart).padding(14.dp),
        )
    }
}

@Composable
private fun PosterCard(name: String, posterUrl: String, onClick: () -> Unit) {
    // A fixed 110dp width gives every card in the row the same size.
    Box(Modifier.width(110.dp)) { PosterGridCard(GridItem(0, posterUrl, "", name), onClick) }
}

@Composable
private fun ChannelCard(channel: Channel, onClick: () -> Unit) {
    // The card is 128dp wide, and the 16:9 logo box is 128 / (16/9) = 72dp tall.
    Column(Modifier.width(128.dp).clickable(onClick = onClick)) {
        // The padding comes after the background, so the logo sits 12dp inside the filled box.
        ChannelLogo(
            model = channel.logoUrl,
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(16f / 9f)
                .clip(RoundedCornerShape(8.dp))
                .background(MaterialTheme.colorScheme.surfaceVariant)
                .padding(12.dp),
        )
        Text(
            channel.name,
            style = MaterialTheme.typography.bodySmall,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(top = 4.dp),
        )
    }
}
