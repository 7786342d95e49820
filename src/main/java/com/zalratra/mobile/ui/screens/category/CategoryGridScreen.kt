/*
 * Drives the Películas and Series tabs. CategoryGridRoute starts CategoryViewModel for the content
 * type and sends the episodes and fallbacks that SeriePlayViewModel emits to the navigation
 * callbacks. It also works out the banner's play label and dims the tab while a series is
 * resolving. CategoryGridScreen keeps the search state, filters the grid by the query, sends
 * protected categories through the parental gate and shows its PIN dialog while an unlock is
 * pending. Both pick the banner with bannerItem over gridItems, so the label and the banner refer
 * to the same item.
 */
package com.zalratra.mobile.ui.screens.category

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zalratra.mobile.ui.components.PinDialog
import com.zalratra.tv.domain.model.Episode
import com.zalratra.tv.domain.model.Movie
import com.zalratra.tv.presentation.components.ParentalCategoryGateViewModel
import com.zalratra.tv.presentation.screens.category.CategoryUiState
import com.zalratra.tv.presentation.screens.category.CategoryViewModel
import com.zalratra.tv.utils.removeAccents

/**
 * The Pelis or Series tab ([contentType] "movie" or "series"): works out the banner's play label
 * (the series' episode to resume) and plays what [SeriePlayViewModel] resolves, or opens the detail
 * when it resolves nothing.
 */
@Composable
internal fun CategoryGridRoute(
    contentType: String,
    onPlayMovie: (Movie) -> Unit,
    onPlayEpisode: (Episode) -> Unit,
    onItemClick: (Int) -> Unit,
    onBack: () -> Unit,
    viewModel: CategoryViewModel = hiltViewModel(),
    featuredBackdropViewModel: FeaturedBackdropViewModel = hiltViewModel(),
    parentalGateViewModel: ParentalCategoryGateViewModel = hiltViewModel(),
    seriePlayViewModel: SeriePlayViewModel = hiltViewModel(),
) {
    // Keyed on the view model instance, so initialize runs once per instance and not on every
    // recomposition.
    LaunchedEffect(viewModel) { viewModel.initialize(contentType) }
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val resumeEpisode by seriePlayViewModel.resumeEpisode.collectAsStateWithLifecycle()
    val resolving by seriePlayViewModel.resolving.collectAsStateWithLifecycle()
    // rememberUpdatedState lets the collectors below, which run as long as their view model key is
    // unchanged, call the newest callbacks without restarting.
    val playEpisode by rememberUpdatedState(onPlayEpisode)
    val openItem by rememberUpdatedState(onItemClick)
    // Episodes that SeriePlayViewModel emits go to onPlayEpisode, and ids on its fallback stream
    // go to onItemClick, which opens the detail.
    LaunchedEffect(seriePlayViewModel) { seriePlayViewModel.playEpisode.collect(EpisodePlayCollector { playEpisode(it) }) }
    LaunchedEffect(seriePlayViewModel) { seriePlayViewModel.fallbackToDetail.collect(ItemClickCollector { openItem(it) }) }

    // Built from the full, unfiltered list, so the label follows the same item the screen shows as
    // its banner when not searching.
    val banner = bannerItem(gridItems(contentType, state), state.featuredId)
    // Only series observe a resume episode; the effect re-runs when the banner id changes and
    // passes null for an empty list.
    LaunchedEffect(banner?.id) { if (contentType != "movie") seriePlayViewModel.observeResumeFor(banner?.id) }
    // Drops a resume episode that belongs to another series, such as one still held from the
    // previous banner.
    val resume = resumeEpisode?.takeIf { it.seriesId == banner?.id }
    // For example, a banner movie with watchPosition 5000 gives "Continuar", while 0 or no
    // matching movie gives "Reproducir". A series resuming season 2, episode 5 gives "Continuar
    // T2:E5".
    val bannerPlayLabel = when {
        contentType == "movie" ->
            if ((state.movies.firstOrNull { it.streamId == banner?.id }?.watchPosition ?: 0L) > 0L) "Continuar" else "Reproducir"
        resume != null -> "Continuar T${resume.seasonNumber}:E${resume.episodeNumber}"
        else -> "Reproducir"
    }

    Box(Modifier.fillMaxSize()) {
        // Chip ids reach selectCategory only when non-null; a null id is ignored.
        CategoryGridScreenLambda(
            contentType, bannerPlayLabel, onPlayMovie, onItemClick, { id -> id?.let(viewModel::selectCategory) },
            state.searchQuery, onBack, viewModel, featuredBackdropViewModel, parentalGateViewModel, seriePlayViewModel,
        ).invoke()
        // While resolving, a 40% black layer with a spinner is drawn over the whole tab, above the
        // grid.
        if (resolving) {
            Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.4f)), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = MaterialTheme.colorScheme.secondary)
            }
        }
    }
}

/**
 * The banner, the chips and the poster grid; [query] is the search the grid is filtered by, typed
 * into the inline search field. Adult categories ask for the parental PIN first.
 */
@Composable
internal fun CategoryGridScreen(
    contentType: String,
    bannerPlayLabel: String,
    onPlayMovie: (Movie) -> Unit,
    onItemClick: (Int) -> Unit,
    onChipSelected: (String?) -> Unit,
    query: String,
    onBack: () -> Unit,
    viewModel: CategoryViewModel,
    featuredBackdropViewModel: FeaturedBackdropViewModel,
    parentalGateViewModel: ParentalCategoryGateViewModel,
    seriePlayViewModel: SeriePlayViewModel,
) {
    // Kept as a State rather than delegated, so the lambdas and content builders read
    // uiState.value when they run instead of a captured snapshot.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    val pending by parentalGateViewModel.pending.collectAsStateWithLifecycle()
    // Saved across recreation. Search mode starts open when the view model already holds a query,
    // so returning with "ana" reopens the field showing "ana".
    val searching = rememberSaveable { mutableStateOf(query.isNotEmpty()) }
    val searchText = rememberSaveable { mutableStateOf(query) }
    val keyboard = LocalSoftwareKeyboardController.current
    // Gate events are collected for as long as this gate view model stays the same, with access to
    // the category view model and both search holders.
    LaunchedEffect(parentalGateViewModel) {
        parentalGateViewModel.events.collect(GateEventCollector(viewModel, searching, searchText))
    }

    // Resets only the keyboard and the local field; the back handler clears the view model's query
    // separately.
    fun leaveSearch() {
        keyboard?.hide()
        searching.value = false
        searchText.value = ""
    }
    // The first back press leaves search and clears the query; the next one calls onBack.
    BackHandler {
        if (searching.value) {
            leaveSearch()
            viewModel.setSearchQuery("")
        } else onBack()
    }
    // A category for which shouldGate returns true waits for the PIN through requestUnlock and is
    // not selected yet. Any other id, including one with no matching category, closes search and
    // is passed on directly.
    val selectChip: (String?) -> Unit = { id ->
        val category = uiState.value.categories.firstOrNull { it.id == id }
        if (category != null && parentalGateViewModel.shouldGate(category)) {
            parentalGateViewModel.requestUnlock(category.id)
        } else {
            leaveSearch()
            onChipSelected(id)
        }
    }

    val all = gridItems(contentType, uiState.value)
    // The query is trimmed, both sides go through removeAccents and the match ignores case, so "
    // ana " matches "Banana". An empty needle shows the whole list.
    val needle = query.trim().removeAccents()
    val items = if (needle.isEmpty()) all else all.filter { it.name.removeAccents().contains(needle, ignoreCase = true) }
    // The banner is hidden in search mode, even before anything is typed.
    val banner = bannerItem(all, uiState.value.featuredId)?.takeIf { !searching.value }
    // Re-runs when the banner id changes, telling FeaturedBackdropViewModel whether this item
    // already has a non-blank backdrop URL.
    LaunchedEffect(banner?.id) {
        banner?.let { featuredBackdropViewModel.ensureBackdrop(contentType, it.id, it.backdropUrl.isNotBlank()) }
    }

    Column(Modifier.fillMaxSize()) {
        GridTopBar(
            title = if (contentType == "movie") "Películas" else "Series",
            searching = searching,
            searchText = searchText,
            onSearchChange = viewModel::setSearchQuery,
        )
        // Adaptive columns fit as many 104 dp cells as the width allows. On a 360 dp screen, 336
        // dp remain after padding, and (336 + 10) / (104 + 10) gives 3 columns.
        LazyVerticalGrid(
            columns = GridCells.Adaptive(minSize = 104.dp),
            contentPadding = PaddingValues(start = 12.dp, end = 12.dp, bottom = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            modifier = Modifier.fillMaxSize(),
        ) {
            if (banner != null) {
                // The banner and the chips span a full row through maxLineSpan, whatever the
                // column count.
                item(key = "banner", span = { GridItemSpan(maxLineSpan) }) {
                    CategoryBannerContent(banner, bannerPlayLabel, contentType, uiState, onPlayMovie, onItemClick, seriePlayViewModel)
                        .invoke(this)
                }
            }
            item(key = "chips", span = { GridItemSpan(maxLineSpan) }) {
                CategoryChipsContent(contentType, selectChip, uiState).invoke(this)
            }
            // The empty cell shows the spinner first while loading, then a no-results note for a
            // non-empty search, and otherwise the empty-category text.
            if (items.isEmpty()) {
                item(key = "empty", span = { GridItemSpan(maxLineSpan) }) {
                    Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) {
                        when {
                            uiState.value.isLoading -> CircularProgressIndicator(color = MaterialTheme.colorScheme.secondary)
                            needle.isNotEmpty() -> Text("Sin resultados para \"${query.trim()}\"")
                            else -> Text("No hay contenido en esta categoría")
                        }
                    }
                }
            }
            items(
                count = items.size,
                key = ItemKeyAt({ it.id }, items),
                span = SpanAt({ _, _ -> GridItemSpan(1) }, items),
                contentType = ContentTypeAt(GridNullContentType, items),
            ) { index -> GridPosterItem(items, keyboard, onItemClick, searching).invoke(this, index) }
        }
    }
    // Drawn after the Column, so the PIN dialog sits above the grid whenever an unlock is pending;
    // submit and dismiss go to the gate view model.
    pending?.let { unlock ->
        PinDialog(
            title = "Categoría protegida",
            errorMessage = unlock.error,
            onSubmit = parentalGateViewModel::submitPin,
            onDismiss = parentalGateViewModel::dismiss,
            subtitle = "Ingresá el PIN parental",
        )
    }
}

/** The title with a search button, or the inline search field while searching. */
@Composable
private fun GridTopBar(
    title: String,
    searching: MutableState<Boolean>,
    searchText: MutableState<String>,
    onSearchChange: (String) -> Unit,
) {
    val keyboard = LocalSoftwareKeyboardController.current
    // Outside search mode this draws the title row and returns, so the focus requester below
    // exists only while the field is shown.
    if (!searching.value) {
        Row(Modifier.fillMaxWidth().padding(start = 16.dp, end = 4.dp, top = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(
                title,
                style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold),
                modifier = Modifier.weight(1f),
            )
            IconButton(onClick = { searching.value = true }) { Icon(Icons.Filled.Search, contentDescription = "Buscar") }
        }
        return
    }
    val focus = remember { FocusRequester() }
    // Runs each time the field enters composition, so every opening of search focuses it once.
    LaunchedEffect(Unit) { focus.requestFocus() }
    // Every keystroke updates both the local text and the view model's query, so the grid filters
    // as the user types. The close button resets both and leaves search.
    OutlinedTextField(
        value = searchText.value,
        onValueChange = { searchText.value = it; onSearchChange(it) },
        placeholder = { Text("Buscar por título") },
        leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
        trailingIcon = {
            IconButton(onClick = {
                keyboard?.hide()
                searching.value = false
                searchText.value = ""
                onSearchChange("")
            }) { Icon(Icons.Filled.Close, contentDescription = "Cerrar búsqueda") }
        },
        singleLine = true,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = { keyboard?.hide() }),
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp).focusRequester(focus),
    )
}

/** The shown list as grid cells: the movies or the series. */
internal fun gridItems(contentType: String, state: CategoryUiState): List<GridItem> =
    if (contentType == "movie") state.movies.map { GridItem(it.streamId, it.posterUrl, it.backdropUrl, it.name) }
    else state.series.map { GridItem(it.seriesId, it.posterUrl, it.backdropUrl, it.name) }

/** The featured item of the list, or its first item when the featured one is not in it. */
internal fun bannerItem(items: List<GridItem>, featuredId: Int?): GridItem? =
    items.firstOrNull { it.id == featuredId } ?: items.firstOrNull()
