/*
 * Collects parental category gate events. Only for an Approved event does it select the approved
 * category on the category view model; every other event type is ignored.
 */
package com.zalratra.mobile.ui.screens.live

import com.zalratra.tv.presentation.components.ParentalCategoryGateViewModel
import com.zalratra.tv.presentation.screens.category.CategoryViewModel

import kotlinx.coroutines.flow.FlowCollector

internal class ParentalCategoryGateCollector (
    private val categoryVm: CategoryViewModel,
) : FlowCollector<ParentalCategoryGateViewModel.Event> {
    override suspend fun emit(value: ParentalCategoryGateViewModel.Event) {
        if (value is ParentalCategoryGateViewModel.Event.Approved) categoryVm.selectCategory(value.categoryId)
    }
}
