package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Channel
import com.zalratra.tv.domain.model.ExtraRow
import com.zalratra.tv.domain.model.Movie
import com.zalratra.tv.domain.model.Serie

/**
 * One of the panel's extra rows with the items it shows; [categoryId] is null when the row's
 * keyword matched no category.
 */
sealed class ExtraRowContent {
    /**
     * Sealed, so a when over the subtypes is exhaustive over Channels, Movies and Series.
     */
    abstract val config: ExtraRow
    /**
     * Null, not empty, marks an unmatched keyword. items may be empty either way, so check both.
     */
    abstract val categoryId: String?

    data class Channels(override val config: ExtraRow, val items: List<Channel>, override val categoryId: String?) : ExtraRowContent()
    data class Movies(override val config: ExtraRow, val items: List<Movie>, override val categoryId: String?) : ExtraRowContent()
    data class Series(override val config: ExtraRow, val items: List<Serie>, override val categoryId: String?) : ExtraRowContent()
}
