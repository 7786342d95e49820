/*
 * Gives a dialog the sync manager's progress and completion signal and lets it start a sync; the
 * view model keeps no state of its own.
 */
package com.zalratra.tv.presentation.components

import androidx.lifecycle.ViewModel
import com.zalratra.tv.utils.SyncManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SyncDialogViewModel @Inject constructor(
    private val syncManager: SyncManager
) : ViewModel() {

    val progress = syncManager.progress
    val syncCompletedSignal = syncManager.syncCompletedSignal

    /**
     * Only forwards to the injected SyncManager, the same instance the two properties above read
     * from.
     */
    fun refreshContent() {
        syncManager.sync()
    }
}
