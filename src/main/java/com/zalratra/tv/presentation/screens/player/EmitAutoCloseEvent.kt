/*
 * Emits a single Unit on the view model's auto-close event.
 */
package com.zalratra.tv.presentation.screens.player

private suspend fun PlayerViewModel.emitAutoCloseEvent() { _autoCloseEvent.emit(Unit) }
