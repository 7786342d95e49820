/*
 * Maps a list index to contentType(items[index]), so an index outside items throws
 * IndexOutOfBoundsException.
 */
package com.zalratra.mobile.ui.screens.player

import com.zalratra.tv.presentation.screens.player.TrackOption

internal class TrackMenuContentType(
    private val contentType: (TrackOption) -> Any?,
    private val items: List<TrackOption>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
