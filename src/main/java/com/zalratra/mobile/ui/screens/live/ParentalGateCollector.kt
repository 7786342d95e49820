/*
 * Collects parental gate events. Only when an event is UnblockApproved does it start a preview of
 * that event's channel on the live preview view model; all other events are dropped.
 */
package com.zalratra.mobile.ui.screens.live

import com.zalratra.tv.presentation.components.ParentalGateViewModel
import com.zalratra.tv.presentation.screens.category.LivePreviewViewModel

import kotlinx.coroutines.flow.FlowCollector

internal class ParentalGateCollector (
    private val previewVm: LivePreviewViewModel,
) : FlowCollector<ParentalGateViewModel.Event> {
    override suspend fun emit(value: ParentalGateViewModel.Event) {
        if (value is ParentalGateViewModel.Event.UnblockApproved) previewVm.preview(value.channel)
    }
}
