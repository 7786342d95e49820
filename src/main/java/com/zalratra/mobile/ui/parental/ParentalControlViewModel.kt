/*
 * Backs the parental-control part of settings. It keeps a sorted list of blocked channels built
 * from the preferences store, a step-by-step PIN dialog state, and a toast message that clears
 * itself. openChangePin and openUnblockChannel start a flow, submitPin advances it against the
 * store, and a null state means no dialog is open.
 */
package com.zalratra.mobile.ui.parental

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalratra.tv.data.repository.ContentRepository
import com.zalratra.tv.domain.model.Channel
import com.zalratra.tv.utils.UserPreferencesStore
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Parental control in settings: the blocked channels, and the PIN dialogs that change the PIN
 * (verify, enter new, confirm) or unblock a channel.
 */
@HiltViewModel
class ParentalControlViewModel @Inject constructor(
    private val store: UserPreferencesStore,
    private val contentRepository: ContentRepository,
) : ViewModel() {

    /**
     * Ids from the store, with null treated as empty, are sorted and then looked up one by one,
     * and ids the repository gives null for are dropped. For example, {12, 3} with 12 unknown
     * yields only channel 3. Eager sharing starts at creation with an empty list.
     */
    val blockedChannels: StateFlow<List<Channel>> = store.blockedChannelIds
        .map { ids -> ids.orEmpty().sorted().mapNotNull { contentRepository.getChannelById(it) } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val _pinFlow = MutableStateFlow<PinFlow?>(null)
    val pinFlow: StateFlow<PinFlow?> = _pinFlow.asStateFlow()

    private val _toast = MutableStateFlow<String?>(null)
    val toast: StateFlow<String?> = _toast.asStateFlow()

    fun openChangePin() {
        _pinFlow.value = PinFlow.ChangeVerify()
    }

    fun openUnblockChannel(streamId: Int) {
        _pinFlow.value = PinFlow.UnblockChannel(streamId)
    }

    fun dismissPin() {
        _pinFlow.value = null
    }

    /**
     * Change-PIN example: the correct current PIN moves to ChangeEnterNew, and "12a4" stays there
     * with the four-digit error. "1234" moves to ChangeConfirm("1234"). Confirming "1243" goes
     * back to ChangeEnterNew with a mismatch error, while "1234" saves, shows a toast and closes.
     * The step is read before the launch and written after the store calls return.
     */
    fun submitPin(pin: String) {
        // With no dialog open, the PIN is ignored.
        val step = _pinFlow.value ?: return
        viewModelScope.launch {
            _pinFlow.value = when (step) {
                is PinFlow.ChangeVerify ->
                    if (store.verifyParentalPin(pin)) PinFlow.ChangeEnterNew() else step.copy(errorMessage = WRONG_PIN)
                is PinFlow.ChangeEnterNew ->
                    if (pin.length == 4 && pin.all(Char::isDigit)) PinFlow.ChangeConfirm(pin)
                    else step.copy(errorMessage = "El PIN debe tener 4 dígitos")
                is PinFlow.ChangeConfirm ->
                    if (pin == step.firstNewPin) {
                        store.updateParentalPin(pin)
                        showToast("PIN actualizado")
                        null
                    } else PinFlow.ChangeEnterNew(errorMessage = "Los PIN no coinciden")
                is PinFlow.UnblockChannel ->
                    if (store.verifyParentalPin(pin)) {
                        // The channel is unblocked only after the PIN checks out; blockedChannels
                        // then follows the store's blocked ids.
                        store.removeBlockedChannel(step.streamId)
                        showToast("Canal desbloqueado")
                        null
                    } else step.copy(errorMessage = WRONG_PIN)
            }
        }
    }

    /**
     * Runs in its own coroutine, so submitPin sets the dialog state without waiting; the message
     * clears after 2200 ms.
     */
    private fun showToast(msg: String) {
        viewModelScope.launch {
            _toast.value = msg
            delay(2200)
            _toast.value = null
        }
    }

    private companion object {
        const val WRONG_PIN = "PIN incorrecto"
    }
}
