package com.zalratra.mobile.ui.screens.live

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Build
import android.view.Window
import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

// Restores orientation, cutout mode and system bars when the forced landscape effect leaves.
class ForceLandscapeDisposable(
    private val activity: Activity?,
    private val original: Int?,
    private val window: Window?,
    private val originalCutout: Int?,
) : DisposableEffectResult {
    override fun dispose() {
        // With no saved orientation, the activity falls back to portrait; a null activity is left
        // alone.
        activity?.setRequestedOrientation(original ?: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        // Without a window, cutout and system-bar restore are skipped.
        if (window == null) return
        // Cutout mode exists from API 28; it is restored only when a previous value was saved.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && originalCutout != null) {
            val attributes = window.attributes
            attributes.layoutInDisplayCutoutMode = originalCutout
            window.attributes = attributes
        }
        // The activity draws edge to edge (enableEdgeToEdge), so that is what is restored before
        // the bars are shown.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowCompat.getInsetsController(window, window.decorView).show(WindowInsetsCompat.Type.systemBars())
    }
}
