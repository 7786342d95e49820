/*
 * Builds the phone app's whole UI: a dark Material theme around a NavHost that goes from splash to
 * login or the bottom tabs, and from there to detail and player screens. The current back stack
 * entry decides whether a tab is showing, and only then are the bottom bar, the sync progress card
 * and the VPN badge drawn. Login calls refreshContent on the shell's SyncDialogViewModel before
 * navigating to the main tab. Every move to the main tab or back to login clears the whole back
 * stack.
 */
package com.zalratra.mobile

import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.zalratra.mobile.ui.components.SyncProgressDialog
import com.zalratra.mobile.ui.components.VpnStatusBadge
import com.zalratra.mobile.ui.navigation.BottomDest
import com.zalratra.mobile.ui.screens.category.CategoryGridRoute
import com.zalratra.mobile.ui.screens.detail.MovieDetailScreen
import com.zalratra.mobile.ui.screens.detail.SerieDetailScreen
import com.zalratra.mobile.ui.screens.favorites.FavoritesScreen
import com.zalratra.mobile.ui.screens.home.HomeScreen
import com.zalratra.mobile.ui.screens.live.TvLiveScreen
import com.zalratra.mobile.ui.screens.login.LoginScreen
import com.zalratra.mobile.ui.screens.player.PlayerScreen
import com.zalratra.mobile.ui.screens.settings.SettingsScreen
import com.zalratra.mobile.ui.screens.splash.MobileSplashScreen
import com.zalratra.tv.domain.model.Episode
import com.zalratra.tv.domain.model.Movie
import com.zalratra.tv.presentation.components.SyncDialogViewModel
import com.zalratra.tv.utils.displayTitle
import java.net.URLEncoder

/** Routes of the phone app, with the arguments the view models read from their SavedStateHandle. */
internal object Routes {
    /**
     * Route patterns registered in PhoneNavHost; the helper functions below build concrete routes
     * that must keep matching them.
     */
    const val SPLASH = "splash"
    /**
     * dnsBlocked is an optional query argument; the login destination declares false as its
     * default.
     */
    const val LOGIN = "login?dnsBlocked={dnsBlocked}"
    const val MOVIE = "movie/{streamId}"
    const val SERIE = "serie/{seriesId}"
    /**
     * streamUrl and title are required, while streamId, episodeId and resume fall back to the
     * defaults declared on the player destination. Each caller in PhoneNavHost sets at most one of
     * the two ids and leaves the other at 0. Values pass through URLEncoder and then Uri.encode:
     * "a b&c" becomes "a+b%26c" and then "a%2Bb%2526c". Navigation decodes one layer back to
     * "a+b%26c".
     */
    const val PLAYER = "player?streamUrl={streamUrl}&title={title}&streamId={streamId}&episodeId={episodeId}&resume={resume}"

    fun login(dnsBlocked: Boolean) = "login?dnsBlocked=$dnsBlocked"
    fun movie(streamId: Int) = "movie/$streamId"
    fun serie(seriesId: Int) = "serie/$seriesId"

    /** PlayerViewModel URL-decodes the stream URL and title itself, on top of the route's decoding. */
    fun player(streamUrl: String, title: String, streamId: Int = 0, episodeId: Int = 0, resume: Boolean = true) =
        "player?streamUrl=${Uri.encode(URLEncoder.encode(streamUrl, "UTF-8"))}" +
            "&title=${Uri.encode(URLEncoder.encode(title, "UTF-8"))}" +
            "&streamId=$streamId&episodeId=$episodeId&resume=$resume"
}

/**
 * Used as both primary and secondary, so every secondary-coloured control on these screens (chips,
 * play button, spinners) shows this accent.
 */
private val Accent = Color(0xFF9B8CFF)

/** The whole phone UI: the theme, splash, login, and the main tabs with the sync progress. */
@Composable
fun PhoneShell() {
    val background = colorResource(R.color.bg_deep)
    MaterialTheme(
        colorScheme = darkColorScheme(
            primary = Accent,
            secondary = Accent,
            background = background,
            surface = Color(0xFF161622),
            surfaceVariant = Color(0xFF222233),
        ),
    ) {
        val nav = rememberNavController()
        // Resolved outside the NavHost, so this view model belongs to the activity rather than to
        // a back stack entry and persists across tab changes.
        val syncVm: SyncDialogViewModel = hiltViewModel()
        val entry by nav.currentBackStackEntryAsState()
        // Non-null only when the current route equals a bottom destination's route; on splash,
        // login, detail and player it is null, which hides the bar, the progress card and the
        // badge.
        val tab = BottomDest.entries.firstOrNull { it.route == entry?.destination?.route }
        // Set through TvLiveScreen's onFullscreenChange; while it is true the bottom bar is not
        // drawn.
        var liveFullscreen by remember { mutableStateOf(false) }
        Scaffold(
            containerColor = background,
            bottomBar = { if (tab != null && !liveFullscreen) BottomBar(nav, tab) },
        ) { padding ->
            Box(Modifier.fillMaxSize().padding(padding)) {
                PhoneNavHost(nav, onLoggedIn = syncVm::refreshContent, onLiveFullscreen = { liveFullscreen = it })
                if (tab != null) SyncProgressDialog(syncVm)
                if (tab != null) VpnStatusBadge(Modifier.align(Alignment.TopEnd).padding(top = 10.dp, end = 12.dp))
            }
        }
    }
}

@Composable
private fun PhoneNavHost(nav: NavHostController, onLoggedIn: () -> Unit, onLiveFullscreen: (Boolean) -> Unit) {
    // popUpTo(0) with inclusive removes every entry, so back from the main tab does not return to
    // splash or login.
    fun goMain() = nav.navigate(BottomDest.Inicio.route) { popUpTo(0) { inclusive = true } }
    NavHost(nav, startDestination = Routes.SPLASH) {
        composable(Routes.SPLASH) {
            MobileSplashScreen(
                onGoLogin = { blocked -> nav.navigate(Routes.login(blocked)) { popUpTo(0) { inclusive = true } } },
                onGoMain = ::goMain,
            )
        }
        composable(
            Routes.LOGIN,
            arguments = listOf(navArgument("dnsBlocked") { type = NavType.BoolType; defaultValue = false }),
        ) {
            // refreshContent is called before goMain, so the sync is requested as the main tab
            // opens.
            LoginScreen(onLoggedIn = { onLoggedIn(); goMain() })
        }
        // Movies put their streamId in the player route and leave episodeId at 0, and resume
        // defaults to true. The function is passed by reference to the grid and detail screens.
        fun playMovie(movie: Movie, resume: Boolean = true) =
            nav.navigate(Routes.player(movie.streamUrl, movie.name, streamId = movie.streamId, resume = resume))
        // Episodes set episodeId, leave streamId at 0 and take their title from displayTitle.
        fun playEpisode(episode: Episode) =
            nav.navigate(Routes.player(episode.streamUrl, episode.displayTitle(), episodeId = episode.episodeId))
        // Registers one destination per BottomDest entry under its route, so the tab lookup in
        // PhoneShell matches exactly these routes.
        BottomDest.entries.forEach { dest ->
            composable(dest.route) {
                when (dest) {
                    // Home and favourites play channels directly, passing the channel's streamId
                    // positionally as the player's streamId.
                    BottomDest.Inicio -> HomeScreen(
                        onOpenMovie = { nav.navigate(Routes.movie(it)) },
                        onOpenSerie = { nav.navigate(Routes.serie(it)) },
                        onPlayChannel = { nav.navigate(Routes.player(it.streamUrl, it.name, it.streamId)) },
                    )
                    BottomDest.Fav -> FavoritesScreen(
                        onOpenMovie = { nav.navigate(Routes.movie(it)) },
                        onOpenSerie = { nav.navigate(Routes.serie(it)) },
                        onPlayChannel = { nav.navigate(Routes.player(it.streamUrl, it.name, it.streamId)) },
                    )
                    // Both content types use the same grid; only the type string and the detail
                    // route opened on item click differ.
                    BottomDest.Pelis -> CategoryGridRoute("movie", ::playMovie, ::playEpisode, { nav.navigate(Routes.movie(it)) }, nav::popBackStack)
                    BottomDest.Series -> CategoryGridRoute("series", ::playMovie, ::playEpisode, { nav.navigate(Routes.serie(it)) }, nav::popBackStack)
                    BottomDest.Tv -> TvLiveScreen(onFullscreenChange = onLiveFullscreen)
                    // Logging out clears the whole back stack and opens login with dnsBlocked set
                    // to false.
                    BottomDest.Ajustes -> SettingsScreen(
                        onRefresh = hiltViewModel<SyncDialogViewModel>()::refreshContent,
                        onLoggedOut = { nav.navigate(Routes.login(false)) { popUpTo(0) { inclusive = true } } },
                        showBack = false,
                    )
                }
            }
        }
        composable(Routes.MOVIE, arguments = listOf(navArgument("streamId") { type = NavType.IntType })) {
            // The third callback pushes another movie detail on top of this one, so back returns
            // to the previous detail.
            MovieDetailScreen(nav::popBackStack, ::playMovie, { nav.navigate(Routes.movie(it)) })
        }
        composable(Routes.SERIE, arguments = listOf(navArgument("seriesId") { type = NavType.IntType })) {
            SerieDetailScreen(nav::popBackStack, ::playEpisode, { nav.navigate(Routes.serie(it)) })
        }
        composable(
            Routes.PLAYER,
            arguments = listOf(
                navArgument("streamUrl") { type = NavType.StringType },
                navArgument("title") { type = NavType.StringType },
                navArgument("streamId") { type = NavType.IntType; defaultValue = 0 },
                navArgument("episodeId") { type = NavType.IntType; defaultValue = 0 },
                navArgument("resume") { type = NavType.BoolType; defaultValue = true },
            ),
        ) { PlayerScreen(onBack = { nav.popBackStack() }) }
    }
}

@Composable
private fun BottomBar(nav: NavHostController, current: BottomDest) {
    // Draws one item per BottomDest entry and marks the one equal to the current tab as selected.
    NavigationBar {
        BottomDest.entries.forEach { dest ->
            NavigationBarItem(
                selected = dest == current,
                onClick = {
                    nav.navigate(dest.route) {
                        // Tab switches keep a single Inicio at the base. For example, Inicio, then
                        // Pelis, then Series leaves Inicio and Series on the stack with Pelis's
                        // state saved, and reopening Pelis restores that state.
                        popUpTo(BottomDest.Inicio.route) { saveState = true }
                        // Reselecting the tab already on top does not push a second copy.
                        launchSingleTop = true
                        restoreState = true
                    }
                },
                icon = { Icon(dest.icon, contentDescription = null) },
                label = { Text(dest.label) },
            )
        }
    }
}
