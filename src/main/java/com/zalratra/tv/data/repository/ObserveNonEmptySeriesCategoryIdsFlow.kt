/*
 * Each call to collect runs the source flow once and sends every list it emits, deduplicated and
 * with blank entries removed, to the caller.
 */
package com.zalratra.tv.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveNonEmptySeriesCategoryIdsFlow(private val source: Flow<List<String>>) : Flow<Set<String>> {
  override suspend fun collect(collector: FlowCollector<Set<String>>) {
    source.collect(ObserveNonEmptySeriesCategoryIdsCollector(collector))
  }
}
