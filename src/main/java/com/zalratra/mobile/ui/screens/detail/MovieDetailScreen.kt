package com.zalratra.mobile.ui.screens.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zalratra.mobile.ui.components.FavToast
import com.zalratra.mobile.ui.screens.category.GridItem
import com.zalratra.tv.domain.model.Movie
import com.zalratra.tv.presentation.screens.movie_detail.MovieDetailViewModel
import com.zalratra.tv.utils.computeProgress
import com.zalratra.tv.utils.parseDurationToMinutes
import kotlinx.coroutines.delay

/**
 * A movie: play, or continue and start over when it was left part-way; the favourite toggle, the
 * plot and credits, and related movies. [onPlay] gets whether to resume from the saved position.
 */
@Composable
fun MovieDetailScreen(
    onBack: () -> Unit,
    onPlay: (Movie, Boolean) -> Unit,
    onOpenMovie: (Int) -> Unit,
    model: MovieDetailViewModel = hiltViewModel(),
) {
    val state by model.uiState.collectAsStateWithLifecycle()
    var toast by remember { mutableStateOf<String?>(null) }
    LaunchedEffect(toast) { if (toast != null) { delay(2_000); toast = null } }
    val movie = state.movie
    if (movie == null) {
        if (state.isLoading) DetailLoading() else DetailMessage("No se encontró la película", onBack)
        return
    }
    val minutes = parseDurationToMinutes(movie.duration)?.let { "$it min" }.orEmpty()
    val progress = computeProgress(movie.watchPosition, movie.duration)
    Box(Modifier.fillMaxSize()) {
        LazyColumn(Modifier.fillMaxSize()) {
            item {
                DetailHero(
                    movie.backdropUrl, movie.posterUrl, movie.name,
                    metaLine(movie.releaseDate, movie.rating, minutes, movie.ageRating), onBack,
                )
            }
            item {
                Row(
                    Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Button(
                        onClick = { onPlay(movie, true) },
                        colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.secondary),
                    ) {
                        Icon(Icons.Filled.PlayArrow, contentDescription = null)
                        Text(if (movie.watchPosition > 0) "Continuar" else "Reproducir")
                    }
                    if (movie.watchPosition > 0) OutlinedButton(onClick = { onPlay(movie, false) }) { Text("Desde el inicio") }
                    Spacer(Modifier.weight(1f))
                    FavoriteButton(movie.isFavorite) {
                        toast = if (movie.isFavorite) "Quitada de favoritos" else "Agregada a favoritos"
                        model.toggleFavorite()
                    }
                }
            }
            if (progress > 0f) {
                item {
                    LinearProgressIndicator(
                        progress = { progress },
                        color = MaterialTheme.colorScheme.secondary,
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    )
                }
            }
            if (state.isDetailLoading) item { DetailLoading() }
            item {
                DetailTexts(
                    movie.plot,
                    listOf("Género" to movie.genre, "Reparto" to movie.cast, "Dirección" to movie.director),
                )
            }
            if (state.relatedMovies.isNotEmpty()) {
                item {
                    RelatedRow(
                        "Películas similares",
                        state.relatedMovies.map { GridItem(it.streamId, it.posterUrl, it.backdropUrl, it.name) },
                        onOpenMovie,
                    )
                }
            }
        }
        FavToast(toast)
    }
}
