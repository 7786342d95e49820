package com.zalratra.tv.presentation.components

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalratra.tv.domain.model.Category
import com.zalratra.tv.utils.UserPreferencesStore
import com.zalratra.tv.utils.isAdult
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
 * Holds at most one pending category unlock; a newer request replaces the previous one.
 */
@HiltViewModel
class ParentalCategoryGateViewModel @Inject constructor(
    private val userPreferencesStore: UserPreferencesStore
) : ViewModel() {
    private val _pending = MutableStateFlow<PendingCategoryUnlock?>(null)
    val pending: StateFlow<PendingCategoryUnlock?> = _pending.asStateFlow()

    /**
     * No replay and no buffer, so emit suspends until a collector is present and an approval sent
     * with no collector attached is not kept.
     */
    private val _events = MutableSharedFlow<Event>()
    val events: SharedFlow<Event> = _events.asSharedFlow()

    /**
     * Returns true when [category] is an adult-flagged category and must thus
     * be PIN-gated before the user can browse into it.
     */
    fun shouldGate(category: Category): Boolean = category.isAdult()

    /** Opens the PIN modal for the user to prove parental control. */
    fun requestUnlock(categoryId: String) {
        _pending.value = PendingCategoryUnlock(categoryId = categoryId)
    }

    /** Closes the modal without taking any action. */
    fun dismiss() {
        _pending.value = null
    }

    /**
     * Verifies the PIN against the stored parental PIN. On success, emits
     * [Event.Approved] so the screen can navigate to the category. On failure,
     * keeps the modal open with an inline error and leaves the pending request
     * intact so the user can retry.
     */
    fun submitPin(pin: String) {
        viewModelScope.launch {
            // Reads the pending value inside the coroutine, so a submit that arrives after dismiss
            // does nothing.
            val current = _pending.value ?: return@launch
            if (userPreferencesStore.verifyParentalPin(pin)) {
                // Clears the modal before emitting, so the screen has already closed the dialog
                // when it navigates.
                _pending.value = null
                _events.emit(Event.Approved(current.categoryId))
            } else {
                // Keeps the same categoryId and only sets the error, so a retry targets the same
                // category.
                _pending.value = current.copy(error = "PIN incorrecto")
            }
        }
    }

    sealed interface Event {
        data class Approved(val categoryId: String) : Event
    }
}
