/*
 * Hosts the phone UI: on creation it enables edge-to-edge drawing and sets PhoneShell as the
 * Compose content, and on each resume it adds the keep-screen-on window flag.
 */
package com.zalratra.mobile

import android.os.Bundle
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent { PhoneShell() }
    }

    // Keep the screen on, re-asserted whenever the app returns to the foreground.
    override fun onResume() {
        super.onResume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
