/*
 * Turns a click on one GridFav into a call with its id.
 */
package com.zalratra.mobile.ui.screens.favorites

internal class FavoritesPosterClick(
    private val onClick: (Int) -> Unit,
    private val item: GridFav,
) : Function0<Unit> {
    override fun invoke(): Unit = onClick(item.id)
}
