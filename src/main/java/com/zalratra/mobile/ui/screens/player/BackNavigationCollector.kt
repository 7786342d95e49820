/*
 * Turns each Unit emitted into this flow collector into one call of onBack.
 */
package com.zalratra.mobile.ui.screens.player

import kotlinx.coroutines.flow.FlowCollector

internal class BackNavigationCollector(
    private val onBack: () -> Unit,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        onBack()
    }
}
