/*
 * Each pair or null it receives rewrites the four local-channel fields of the view model's UI
 * state through copy, leaving every other field unchanged.
 */
package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category
import com.zalratra.tv.domain.model.Channel
import com.zalratra.tv.utils.CountryNames
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/** Writes the local category's channels into the UI state; a null pair clears them. */
internal class LocalChannelsStateUpdater(
    private val model: HomeViewModel,
    private val isoCode: String,
) : FlowCollector<Pair<Category, List<Channel>>?> {
    override suspend fun emit(value: Pair<Category, List<Channel>>?) {
        // update may run this lambda more than once if the state changes concurrently, so the
        // shuffle can be drawn again before one result is stored.
        model._uiState.update { state ->
            if (value == null) {
                state.copy(
                    localChannels = emptyList(),
                    localChannelsAll = emptyList(),
                    localCountryName = "",
                    localCategoryId = null,
                )
            } else {
                val (category, channels) = value
                // With fewer than 15 channels, take keeps them all in shuffled order; for example,
                // 9 channels give a 9-item preview row.
                state.copy(
                    // A random 15 of the channels form the preview row.
                    localChannels = channels.shuffled().take(15),
                    localChannelsAll = channels,
                    localCountryName = CountryNames.primaryNameFor(isoCode),
                    localCategoryId = category.id,
                )
            }
        }
    }
}
