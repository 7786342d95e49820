package com.zalratra.tv.utils

import com.zalratra.tv.data.repository.ContentRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// Sequential orchestrator: channels -> movies -> series. Drives the progress
// state through RUNNING/DONE/ERROR per step. Two policies set by whether
// content was already stored:
//   - first launch: success signals completion and leaves it showing for 2s
//     before auto-dismiss.
//   - normal launch: no signal, completion visible for 1s just to confirm
//     background sync ran cleanly.
// Failures use ERROR_DISMISS_DELAY_MS either way.
@Singleton
class SyncManager @Inject constructor(
    private val contentRepository: ContentRepository,
    private val sessionManager: SessionManager
) {

    // Runs the sync work and the post-delay resets after the card shows
    // completion.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val _progress = MutableStateFlow(SyncProgress())
    val progress: StateFlow<SyncProgress> = _progress.asStateFlow()

    // tryEmit so a slow collector doesn't backpressure; one extra buffer
    // slot absorbs a collector that is briefly behind.
    private val _syncCompletedSignal = MutableSharedFlow<Unit>(replay = 0, extraBufferCapacity = 1)
    val syncCompletedSignal = _syncCompletedSignal.asSharedFlow()

    // StateFlow.map keeps the public API narrow; eager so guard reads on
    // another subscription are immediately consistent with the producing one.
    val isSyncing: StateFlow<Boolean> = _progress
        .map { it.isActive }
        .stateIn(scope, SharingStarted.Eagerly, false)

    val lastError: StateFlow<String?> = _progress
        .map { it.errorMessage }
        .stateIn(scope, SharingStarted.Eagerly, null)

    private companion object {
        const val INITIAL_SYNC_DISMISS_DELAY_MS = 2000L
        const val MANUAL_SYNC_DISMISS_DELAY_MS = 1000L
        const val ERROR_DISMISS_DELAY_MS = 1500L
    }

    // The running sync. It guards re-entry: progress' isActive is only set once the job runs, so a
    // second call made before that would pass a check on it, while the job covers it.
    private var syncJob: Job? = null

    fun sync() {
        if (syncJob?.isActive == true) return

        syncJob = scope.launch {
            val dnsUrl = sessionManager.getActiveDnsUrl()
            val username = sessionManager.getUsername()
            val password = sessionManager.getPassword()

            if (dnsUrl.isBlank() || username.isBlank()) {
                // Never sets isActive, so the error shows without an auto-dismiss and a later
                // sync() is not blocked.
                _progress.value = SyncProgress(errorMessage = "Session not found")
                return@launch
            }

            // Read before any step runs, because a step storing content would make hasContent()
            // true and hide a first sync.
            val initialSync = !contentRepository.hasContent()
            // Replaces the whole state, so step statuses and errorMessage from a previous run are
            // cleared.
            _progress.value = SyncProgress(isActive = true)

            if (!runStep(
                    block = { contentRepository.syncLiveChannels(dnsUrl, username, password) },
                    applyTo = { p, s -> p.copy(channels = s) }
                )) return@launch
            if (!runStep(
                    block = { contentRepository.syncMovies(dnsUrl, username, password) },
                    applyTo = { p, s -> p.copy(movies = s) }
                )) return@launch
            if (!runStep(
                    block = { contentRepository.syncSeries(dnsUrl, username, password) },
                    applyTo = { p, s -> p.copy(series = s) }
                )) return@launch

            // Only a first sync (nothing stored yet) signals completion and
            // keeps the card visible longer.
            if (initialSync) {
                // With replay = 0 and no collector, the signal is dropped, so a screen subscribing
                // after this point never sees it.
                _syncCompletedSignal.tryEmit(Unit)
                delay(INITIAL_SYNC_DISMISS_DELAY_MS)
            } else {
                delay(MANUAL_SYNC_DISMISS_DELAY_MS)
            }

            // A fresh SyncProgress drops errorMessage and step statuses, so lastError goes back to
            // null after a clean run.
            _progress.value = SyncProgress(isActive = false)
        }
    }

    // Returns true on success; on ERROR the card holds for ERROR_DISMISS_DELAY_MS
    // and then auto-dismisses with errorMessage set.
    private suspend fun runStep(
        block: suspend () -> Unit,
        applyTo: (SyncProgress, SyncStepStatus) -> SyncProgress
    ): Boolean {
        // update applies the copy atomically, so the fields already set by earlier steps are kept.
        _progress.update { applyTo(it, SyncStepStatus.RUNNING) }
        return try {
            block()
            _progress.update { applyTo(it, SyncStepStatus.DONE) }
            true
        } catch (e: Exception) {
            // A null exception message falls back to the generic text, so errorMessage is never
            // null after a failure.
            val msg = e.message ?: "Sync failed"
            _progress.update { applyTo(it, SyncStepStatus.ERROR).copy(errorMessage = msg) }
            // Keeps isActive true during the hold, so sync() calls in these 1.5s are ignored.
            delay(ERROR_DISMISS_DELAY_MS)
            // Clears step statuses but keeps errorMessage, so lastError stays set after the card
            // is dismissed.
            _progress.value = SyncProgress(isActive = false, errorMessage = msg)
            false
        }
    }
}
