/*
 * Adapts a downstream set collector so it accepts lists of series category ids.
 */
package com.zalratra.tv.data.repository

import kotlinx.coroutines.flow.FlowCollector

class ObserveNonEmptySeriesCategoryIdsCollector(
    private val downstream: FlowCollector<Set<String>>
) : FlowCollector<List<String>> {
  override suspend fun emit(value: List<String>) {
    // Blank or whitespace ids are removed before the set is built; an empty list emits an empty
    // set.
    downstream.emit(value.filter { it.isNotBlank() }.toSet())
  }
}
