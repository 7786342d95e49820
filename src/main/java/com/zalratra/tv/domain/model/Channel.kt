/*
 * Describes a channel stream and its category; isFavorite defaults to false and lastWatched to
 * null.
 */
package com.zalratra.tv.domain.model

data class Channel(
    val streamId: Int, val name: String, val categoryId: String,
    val categoryName: String, val logoUrl: String, val streamUrl: String,
    val isFavorite: Boolean = false, val lastWatched: Long? = null
)
