/*
 * Collects parental category gate events, and only Approved events have an effect.
 */
package com.zalratra.mobile.ui.screens.category

import androidx.compose.runtime.MutableState

import com.zalratra.tv.presentation.components.ParentalCategoryGateViewModel
import com.zalratra.tv.presentation.screens.category.CategoryViewModel

import kotlinx.coroutines.flow.FlowCollector

internal class GateEventCollector(
    private val viewModel: CategoryViewModel,
    private val searching: MutableState<Boolean>,
    private val query: MutableState<String>,
) : FlowCollector<ParentalCategoryGateViewModel.Event> {
    override suspend fun emit(value: ParentalCategoryGateViewModel.Event) {
        if (value is ParentalCategoryGateViewModel.Event.Approved) {
            // Search mode is turned off and the query emptied before the approved categoryId is
            // passed to selectCategory on the view model.
            searching.value = false
            query.value = ""
            viewModel.selectCategory(value.categoryId)
        }
    }
}
