/*
 * Applies each news-row result to the view model's mutable UI state with an atomic update.
 */
package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category
import com.zalratra.tv.domain.model.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/** Writes the news row into the UI state; the UI shows a shuffled selection of up to 15 channels. */
internal class NewsChannelsCollector(
    private val viewModel: HomeViewModel,
) : FlowCollector<Pair<Category, List<Channel>>?> {
    override suspend fun emit(value: Pair<Category, List<Channel>>?) {
        // update may run the lambda again if the state changed at the same time, so the shuffle is
        // recomputed on a retry.
        viewModel._uiState.update {
            // A null result clears the id, the name and both channel lists, so no data from an
            // earlier category remains.
            if (value == null) {
                it.copy(
                    newsCategoryId = null,
                    newsCategoryName = "",
                    newsChannels = emptyList(),
                    newsChannelsAll = emptyList(),
                )
            } else {
                val (category, channels) = value
                // newsChannelsAll keeps the full list, and newsChannels is a new random pick on
                // every emission; for example, 40 channels give 15, and 6 channels give all 6 in
                // shuffled order.
                it.copy(
                    newsCategoryId = category.id,
                    newsCategoryName = category.name,
                    newsChannelsAll = channels,
                    newsChannels = channels.shuffled().take(15),
                )
            }
        }
    }
}
