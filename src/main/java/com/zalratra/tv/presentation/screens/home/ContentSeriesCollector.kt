/*
 * Turns each emitted series list into series row content: it orders the list by the row's order
 * mode, cuts it to the row item limit, and passes it downstream with the row config and category
 * id.
 */
package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.ExtraRow
import com.zalratra.tv.domain.model.ExtraRowOrderMode
import com.zalratra.tv.domain.model.Serie
import kotlinx.coroutines.flow.FlowCollector

class ContentSeriesCollector(
    private val collector: FlowCollector<ExtraRowContent.Series>,
    private val config: ExtraRow,
    private val categoryId: String,
) : FlowCollector<List<Serie>> {
    override suspend fun emit(value: List<Serie>) {
        // DESC sorts by seriesId rather than streamId, and both branches return new lists, leaving
        // the upstream list unchanged.
        val ordered = when (config.orderMode) {
            ExtraRowOrderMode.DESC -> value.sortedWith(SerieSeriesIdDescending())
            ExtraRowOrderMode.RANDOM -> value.shuffled()
        }
        // A row shows at most 20 items.
        this@ContentSeriesCollector.collector.emit(
            ExtraRowContent.Series(
                config = this@ContentSeriesCollector.config,
                items = ordered.take(HomeViewModel.EXTRA_ROW_ITEM_LIMIT),
                categoryId = this@ContentSeriesCollector.categoryId,
            ),
        )
    }
}
