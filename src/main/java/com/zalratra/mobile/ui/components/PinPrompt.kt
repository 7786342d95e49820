package com.zalratra.mobile.ui.components

/**
 * A PIN prompt: a title with an optional subtitle and an optional error message.
 */
data class PinPrompt(
    val title: String,
    val subtitle: String? = null,
    val errorMessage: String? = null,
)
