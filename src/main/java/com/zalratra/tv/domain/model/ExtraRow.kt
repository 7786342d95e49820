/*
 * Immutable row definition pairing a content type and keyword with display settings.
 */
package com.zalratra.tv.domain.model

data class ExtraRow(
    val id: Int,
    val type: ExtraRowType,
    val keyword: String,
    val displayName: String,
    val orderMode: ExtraRowOrderMode = ExtraRowOrderMode.DESC,
    val sortOrder: Int,
)
