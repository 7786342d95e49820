/*
 * Holds one grid entry's id, name, and poster and backdrop URLs.
 */
package com.zalratra.mobile.ui.screens.category

internal data class GridItem(
    val id: Int,
    val posterUrl: String,
    val backdropUrl: String,
    val name: String,
)
