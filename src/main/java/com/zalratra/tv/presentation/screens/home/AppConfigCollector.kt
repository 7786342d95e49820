/*
 * Copies branding from each non-null app config into the view model's shared UI state; a null
 * config leaves the state untouched.
 */
package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.AppConfig
import kotlinx.coroutines.flow.FlowCollector

internal class AppConfigCollector(private val viewModel: HomeViewModel) :
    FlowCollector<AppConfig?> {
    override suspend fun emit(config: AppConfig?) {
        if (config != null) {
            val uiState = viewModel._uiState
            // Reads, copies and compare-and-sets in a loop until no other writer changed the state
            // in between, so updates from the other collectors are not overwritten.
            do {
                val oldValue = uiState.value
                val newValue =
                    oldValue.copy(
                        brandName = if (config.appName.isBlank()) {
                            null
                        } else {
                            config.appName
                        } ?: oldValue.brandName, brandLogoUrl = if (config.logoUrl.isBlank()) {
                            null
                        } else {
                            config.logoUrl
                        }, brandWordmarkUrl = if (config.logoWordmarkUrl.isBlank()) {
                            null
                        } else {
                            config.logoWordmarkUrl
                        }
                    )
            } while (!uiState.compareAndSet(oldValue, newValue))
        }
    }
}
