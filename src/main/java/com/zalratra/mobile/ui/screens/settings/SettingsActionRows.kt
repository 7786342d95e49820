/*
 * Draws three settings action rows separated by dividers. The refresh and "Continuar viendo" rows
 * only store a ConfirmKind in shared state, and SettingsContent watches that state, passes the
 * kind to its caller and then clears it. The image-cache row calls the view model directly.
 */
package com.zalratra.mobile.ui.screens.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

internal class SettingsActionRows(private val viewModel: SettingsMobileViewModel, private val confirm: MutableState<ConfirmKind?>) {

    @Composable
    fun Content() {
        ActionRow(Icons.Filled.Refresh, "Actualizar contenido", "Canales, películas y series",
            onClick = { confirm.value = ConfirmKind.Refresh })
        Divider()
        ActionRow(Icons.Filled.DeleteSweep, "Vaciar \"Continuar viendo\"", "No borra tu progreso",
            onClick = { confirm.value = ConfirmKind.ClearContinue })
        Divider()
        // This row has no confirmation step, so the cache is cleared as soon as the row is tapped.
        ActionRow(Icons.Filled.Image, "Limpiar caché de imágenes", "Libera espacio",
            onClick = { viewModel.clearImageCache() })
    }
}

/** The Contenido rows; a row that needs a confirmation hands its kind to [onConfirmRequested]. */
@Composable
internal fun SettingsContent(vm: SettingsMobileViewModel, onConfirmRequested: (ConfirmKind) -> Unit) {
    // Kept across recompositions, and null means no confirmation is pending.
    val requested = remember { mutableStateOf<ConfirmKind?>(null) }
    // Keyed on both vm and the state holder, so the rows object is rebuilt only when one of them
    // changes.
    remember(vm, requested) { SettingsActionRows(vm, requested) }.Content()
    // The effect restarts each time the requested kind changes. Resetting it to null afterwards
    // lets a second tap on the same row change the key again.
    LaunchedEffect(requested.value) {
        requested.value?.let { onConfirmRequested(it); requested.value = null }
    }
}
