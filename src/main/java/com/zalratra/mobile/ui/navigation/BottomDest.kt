/*
 * Defines the six bottom-bar destinations, each pairing a navigation route string with a visible
 * label and a Material filled icon; the enum's entry order follows the declaration order below.
 */
package com.zalratra.mobile.ui.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Subscriptions
import androidx.compose.ui.graphics.vector.ImageVector

/** Destinos de la bottom-bar principal. */
internal enum class BottomDest(val route: String, val label: String, val icon: ImageVector) {
    Inicio("inicio", "Inicio", Icons.Filled.Home),
    /**
     * Only this entry has a label that differs from its route: the route stays "tv" while the
     * label reads "En vivo".
     */
    Tv("tv", "En vivo", Icons.Filled.LiveTv),
    Pelis("pelis", "Pelis", Icons.Filled.Movie),
    Series("series", "Series", Icons.Filled.Subscriptions),
    Fav("fav", "Fav", Icons.Filled.Favorite),
    Ajustes("ajustes", "Ajustes", Icons.Filled.Settings),
}
