/*
 * Turns each emitted list of id strings into one set of trimmed, non-blank ids.
 */
package com.zalratra.tv.data.repository

import kotlinx.coroutines.flow.FlowCollector

class ContentRepositoryObserveNonEmptyCategoryIdsCollector(private val downstream: FlowCollector<Set<String>>) :
    FlowCollector<List<String>> {
  /**
   * For example ["a, b", "b,,c"] emits {a, b, c}: spaces trimmed, blanks dropped, duplicates
   * merged.
   */
  override suspend fun emit(value: List<String>) {
    // Each entry holds comma-separated category ids
    downstream.emit(value.flatMap { raw ->
            raw.split(",").map { it.trim() }.filter { it.isNotEmpty() }
          }.toSet())
  }
}
