/*
 * Flow collector forwarding each emitted item id to onItemClick unchanged.
 */
package com.zalratra.mobile.ui.screens.category

import kotlinx.coroutines.flow.FlowCollector

internal class ItemClickCollector(
    private val onItemClick: (Int) -> Unit,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) { onItemClick(value) }
}
