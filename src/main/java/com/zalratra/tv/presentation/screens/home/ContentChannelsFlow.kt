/*
 * Wraps a flow of channel lists as a flow of channel row content, handing each list to a
 * ContentChannelsCollector.
 */
package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Channel
import com.zalratra.tv.domain.model.ExtraRow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ContentChannelsFlow(
    private val flow: Flow<List<Channel>>,
    private val config: ExtraRow,
    private val categoryId: String,
) : Flow<ExtraRowContent.Channels> {
    override suspend fun collect(collector: FlowCollector<ExtraRowContent.Channels>) {
        // Each collect builds a fresh collector and collects upstream anew.
        flow.collect(ContentChannelsCollector(collector, config, categoryId))
    }
}
