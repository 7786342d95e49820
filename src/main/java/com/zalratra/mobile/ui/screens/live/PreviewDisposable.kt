/*
 * Cleans up the live preview when its effect leaves composition. It logs the event, detaches the
 * lifecycle observer from the owner's lifecycle, and sets the preview player's playWhenReady to
 * false so that playback pauses.
 */
package com.zalratra.mobile.ui.screens.live

import android.util.Log

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.zalratra.tv.presentation.screens.category.LivePreviewViewModel

class PreviewDisposable (
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    private val previewVm: LivePreviewViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        Log.d("TvLivePreview", "onDispose \u2192 pause")
        lifecycleOwner.lifecycle.removeObserver(observer)
        previewVm.player.playWhenReady = false
    }
}
