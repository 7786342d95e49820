/*
 * Turns each emitted movie list into movie row content: it orders the list by the row's order
 * mode, cuts it to the row item limit, and passes it downstream with the row config and category
 * id.
 */
package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.ExtraRow
import com.zalratra.tv.domain.model.ExtraRowOrderMode
import com.zalratra.tv.domain.model.Movie
import kotlinx.coroutines.flow.FlowCollector

class ContentMoviesCollector(
    private val collector: FlowCollector<ExtraRowContent.Movies>,
    private val config: ExtraRow,
    private val categoryId: String,
) : FlowCollector<List<Movie>> {
    override suspend fun emit(value: List<Movie>) {
        // Both branches return new lists, so the upstream list is left unchanged, and RANDOM
        // reshuffles on every emission.
        val ordered = when (config.orderMode) {
            ExtraRowOrderMode.DESC -> value.sortedWith(MovieStreamIdDescending())
            ExtraRowOrderMode.RANDOM -> value.shuffled()
        }
        // A row shows at most 20 items.
        this@ContentMoviesCollector.collector.emit(
            ExtraRowContent.Movies(
                config = this@ContentMoviesCollector.config,
                items = ordered.take(HomeViewModel.EXTRA_ROW_ITEM_LIMIT),
                categoryId = this@ContentMoviesCollector.categoryId,
            ),
        )
    }
}
