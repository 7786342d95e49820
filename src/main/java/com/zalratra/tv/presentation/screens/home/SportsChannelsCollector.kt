/*
 * Writes each sports pair into the view model's UI state through update, either clearing the four
 * sports fields on null or filling them from the category and its channel list.
 */
package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category
import com.zalratra.tv.domain.model.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/** Stores the sports subcategory and its channels in the UI state; null clears them. */
internal class SportsChannelsCollector(
    private val viewModel: HomeViewModel,
) : FlowCollector<Pair<Category, List<Channel>>?> {
    override suspend fun emit(value: Pair<Category, List<Channel>>?) {
        viewModel._uiState.update { state ->
            if (value == null) {
                state.copy(
                    sportsChannels = emptyList(),
                    sportsChannelsAll = emptyList(),
                    sportsCategoryId = null,
                    sportsCategoryName = "",
                )
            } else {
                val (category, liveChannels) = value
                // Shows a random pick of at most 15 channels, redrawn per emission: 40 channels
                // give 15, 9 give all 9 reshuffled; the full list is kept.
                state.copy(
                    sportsChannels = liveChannels.shuffled().take(15),
                    sportsChannelsAll = liveChannels,
                    sportsCategoryId = category.id,
                    sportsCategoryName = category.name,
                )
            }
        }
    }
}
