/*
 * Renders a confirmation button's label text, using the Danger colour when the action is
 * destructive and the theme's primary colour otherwise.
 */
package com.zalratra.mobile.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

private class ConfirmLabel(private val confirmLabel: String, private val danger: Boolean) {
    @Composable
    fun Content(scope: RowScope) {
        Text(confirmLabel, color = if (danger) Danger else MaterialTheme.colorScheme.primary)
    }
}
