/*
 * Waits the given timeout, then hides the controls along with the speed menu and track selector;
 * cancelling during the delay leaves them shown.
 */
package com.zalratra.tv.presentation.screens.player

import kotlinx.coroutines.delay

private suspend fun PlayerViewModel.hideControlsAfterDelay(timeoutMs: Long) {
    delay(timeoutMs)
    _uiState.value = _uiState.value.copy(
        showControls = false,
        isSpeedMenuVisible = false,
        isTrackSelectorVisible = false
    )
}
