package com.zalratra.mobile.ui.screens.live

import androidx.compose.runtime.MutableState
import com.zalratra.mobile.ui.components.PinPrompt

// Callback handed to the PIN prompt of the fullscreen player; forwards the captured state.
class PinPromptAction(
    private val prompt: PinPrompt,
    private val onConfirm: () -> Unit,
    private val onDismiss: () -> Unit,
    private val pinVisible: MutableState<Boolean>,
    private val pinValue: MutableState<String>,
) : () -> Any? {
    /**
     * Passes the captured prompt, callbacks and both PIN states unchanged; the result is whatever
     * onPinPromptAction returns.
     */
    override fun invoke(): Any? =
        onPinPromptAction(prompt, onConfirm, onDismiss, pinVisible, pinValue)
}
