/*
 * Snapshot of one sync run: active flag, per-step status for channels, movies and series, optional
 * error.
 */
package com.zalratra.tv.utils

data class SyncProgress(
    val isActive: Boolean           = false,
    val channels: SyncStepStatus    = SyncStepStatus.PENDING,
    val movies: SyncStepStatus      = SyncStepStatus.PENDING,
    val series: SyncStepStatus      = SyncStepStatus.PENDING,
    val errorMessage: String?       = null
)
