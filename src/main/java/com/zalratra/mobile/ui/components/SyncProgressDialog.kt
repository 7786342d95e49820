/*
 * Shows a centred card with one status line per content kind while the sync view model reports
 * progress as active. Progress is collected with the lifecycle, so collection pauses while the UI
 * is stopped. Each StepRow turns a SyncStepStatus into a Spanish label.
 */
package com.zalratra.mobile.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zalratra.tv.presentation.components.SyncDialogViewModel
import com.zalratra.tv.utils.SyncStepStatus

/** The sync progress card: one line per step while a sync runs, or the error it ended with. */
@Composable
fun SyncProgressDialog(model: SyncDialogViewModel) {
    val progress by model.progress.collectAsStateWithLifecycle()
    // Returning early emits nothing, so the card, and any errorMessage with it, is shown only
    // while isActive is true.
    if (!progress.isActive) return
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Card {
            Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("Sincronizando contenido", fontWeight = FontWeight.Bold)
                StepRow("Canales", progress.channels)
                StepRow("Películas", progress.movies)
                StepRow("Series", progress.series)
                progress.errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            }
        }
    }
}

@Composable
private fun StepRow(label: String, status: SyncStepStatus) {
    Row {
        // The fixed 120 dp label column lines up the statuses of the three rows.
        Text(label, Modifier.width(120.dp))
        Text(
            when (status) {
                SyncStepStatus.PENDING -> "En espera"
                SyncStepStatus.RUNNING -> "Cargando…"
                SyncStepStatus.DONE -> "Listo"
                SyncStepStatus.ERROR -> "Error"
            },
        )
    }
}
