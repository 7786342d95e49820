package com.zalratra.mobile.ui.screens.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Removes the lifecycle observer from its owner when the effect is disposed.
 */
internal class LifecycleObserverDisposable(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    /**
     * Must run on dispose, or the observer stays attached to the owner's lifecycle after the
     * effect leaves composition.
     */
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
