/*
 * Stores each non-null set of blocked stream ids in the player UI state and recomputes whether the
 * current stream is blocked.
 */
package com.zalratra.tv.presentation.screens.player

import kotlinx.coroutines.flow.FlowCollector

class BlockedChannelsCollector(
    private val viewModel: PlayerViewModel
) : FlowCollector<Set<Int>?> {
    override suspend fun emit(value: Set<Int>?) {
        if (value != null) {
            val streamId = viewModel._uiState.value.currentStreamId
            // Ids of zero or below never count as blocked, even if the set contains them.
            viewModel._uiState.value = viewModel._uiState.value.copy(
                isCurrentChannelBlocked = streamId > 0 && value.contains(streamId),
                blockedStreamIds = value
            )
        }
    }
}
