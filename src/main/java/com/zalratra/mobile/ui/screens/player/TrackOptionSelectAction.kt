/*
 * Binds a track option to its selection callback, so invoking it passes that option along.
 */
package com.zalratra.mobile.ui.screens.player

import com.zalratra.tv.presentation.screens.player.TrackOption

internal class TrackOptionSelectAction(
    private val onSelect: (TrackOption) -> Unit,
    private val option: TrackOption,
) : () -> Unit {
    override fun invoke() = onSelect(option)
}
