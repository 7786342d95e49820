package com.zalratra.tv.presentation.components

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalratra.tv.domain.model.Channel
import com.zalratra.tv.utils.ParentalChannelUnlockState
import com.zalratra.tv.utils.UserPreferencesStore
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Approval is remembered in channelUnlockState, so a channel stays unlocked after the dialog
 * closes.
 */
@HiltViewModel
class ParentalGateViewModel @Inject constructor(
    private val userPreferencesStore: UserPreferencesStore,
    private val channelUnlockState: ParentalChannelUnlockState
) : ViewModel() {
    private val _pending = MutableStateFlow<PendingUnblockRequest?>(null)
    val pending: StateFlow<PendingUnblockRequest?> = _pending.asStateFlow()

    /**
     * No replay and no buffer, so an approval is only delivered to a collector that is active when
     * it is emitted.
     */
    private val _events = MutableSharedFlow<Event>()
    val events: SharedFlow<Event> = _events.asSharedFlow()

    /**
     * Returns true when [streamId] is blocked AND the user has not yet
     * unlocked it. Non-blocked channels return false.
     */
    fun isChannelBlocked(streamId: Int): Boolean =
        userPreferencesStore.isChannelBlocked(streamId) && !channelUnlockState.isUnlocked(streamId)

    /** Opens the dialog asking for the parental PIN. */
    fun requestUnblock(channel: Channel) {
        _pending.value = PendingUnblockRequest(channel = channel)
    }

    /** Closes the modal and discards the pending request without side effects. */
    fun dismiss() {
        _pending.value = null
    }

    /**
     * Verifies the PIN against the stored parental PIN. On success, marks the
     * channel as unlocked and emits [Event.UnblockApproved] so the screen can
     * navigate. On failure, keeps the modal open with an inline error and
     * leaves the pending request intact so the user can retry.
     */
    fun submitPin(pin: String) {
        viewModelScope.launch {
            // A submit with no open request, for example after dismiss, is ignored.
            val current = _pending.value ?: return@launch
            if (userPreferencesStore.verifyParentalPin(pin)) {
                // Marks the channel before emitting, so isChannelBlocked already returns false
                // when the screen navigates.
                channelUnlockState.markUnlocked(current.channel.streamId)
                _pending.value = null
                _events.emit(Event.UnblockApproved(current.channel))
            } else {
                // Keeps the same channel and only sets the error, so the user can retry.
                _pending.value = current.copy(error = "PIN incorrecto")
            }
        }
    }

    sealed interface Event {
        data class UnblockApproved(val channel: Channel) : Event
    }
}
