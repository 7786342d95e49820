package com.zalratra.tv.presentation.screens.home

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits first movie category id into terminal collector.
 */
internal class FirstMovieCategoryIdCollector(
    private val collector: FlowCollector<String?>
) : FlowCollector<HomeUiState> {
    override suspend fun emit(value: HomeUiState) {
        // An empty category list emits null instead of throwing, letting the loader skip that
        // state.
        collector.emit(value.movieCategories.firstOrNull()?.id)
    }
}
