/*
 * Each collect call subscribes to upstream anew, routing every emitted string list through the
 * id-splitting collector before the caller sees a set.
 */
package com.zalratra.tv.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ContentRepositoryObserveNonEmptyCategoryIdsFlow(private val upstream: Flow<List<String>>) :
    Flow<Set<String>> {
  override suspend fun collect(collector: FlowCollector<Set<String>>) {
    upstream.collect(
          ContentRepositoryObserveNonEmptyCategoryIdsCollector(collector)
      )
  }
}
