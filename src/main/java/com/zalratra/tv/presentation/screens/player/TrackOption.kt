/*
 * Identifies one track by group and track index, with label, selection and support flags.
 */
package com.zalratra.tv.presentation.screens.player

data class TrackOption(
    val groupIndex: Int,
    val trackIndex: Int,
    val label: String,
    val isSelected: Boolean,
    val isSupported: Boolean = true
)
