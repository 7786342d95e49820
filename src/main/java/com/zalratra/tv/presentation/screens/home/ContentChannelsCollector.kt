/*
 * Turns each emitted channel list into channel row content: it orders the list by the row's order
 * mode, cuts it to the row item limit, and passes it downstream with the row config and category
 * id.
 */
package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Channel
import com.zalratra.tv.domain.model.ExtraRow
import com.zalratra.tv.domain.model.ExtraRowOrderMode
import kotlinx.coroutines.flow.FlowCollector

class ContentChannelsCollector(
    private val collector: FlowCollector<ExtraRowContent.Channels>,
    private val config: ExtraRow,
    private val categoryId: String,
) : FlowCollector<List<Channel>> {
    override suspend fun emit(value: List<Channel>) {
        // Both branches return new lists, so the upstream list is left unchanged, and RANDOM
        // reshuffles on every emission.
        val ordered = when (config.orderMode) {
            ExtraRowOrderMode.DESC -> value.sortedWith(ChannelStreamIdDescending())
            ExtraRowOrderMode.RANDOM -> value.shuffled()
        }
        // A row shows at most 20 items.
        this@ContentChannelsCollector.collector.emit(
            ExtraRowContent.Channels(
                config = this@ContentChannelsCollector.config,
                items = ordered.take(HomeViewModel.EXTRA_ROW_ITEM_LIMIT),
                categoryId = this@ContentChannelsCollector.categoryId,
            ),
        )
    }
}
