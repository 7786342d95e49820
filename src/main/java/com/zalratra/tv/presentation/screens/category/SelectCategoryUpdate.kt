/*
 * Handles channels received for one category by caching them and publishing them to the UI state.
 */
package com.zalratra.tv.presentation.screens.category

import com.zalratra.tv.domain.model.Channel

import kotlinx.coroutines.flow.update

private class SelectCategoryUpdate(
    private val viewModel: CategoryViewModel,
    private val categoryId: String
) : suspend (List<Channel>) -> Unit {

    override suspend fun invoke(channels: List<Channel>) {
        // A repeated categoryId overwrites its earlier cache entry.
        viewModel.channelCache[categoryId] = channels
        // Clears isLoading in the same atomic update that sets the channels.
        viewModel._uiState.update { it.copy(channels = channels, isLoading = false) }
    }
}
