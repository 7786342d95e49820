package com.zalratra.mobile

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app under Robolectric with the stub server, waits until it settles on the login
 * screen, and writes a screenshot of it to app/target/screenshots/start.png. Run by the README's
 * start command; the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class StartApp {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun start() {
        // Started inside the test so the finally block stops it even when the wait fails.
        val stub = startStub()
        try {
            val scenario = launchApp()
            compose.waitForText("Iniciar sesión")
            // Waits until composition and layout are done, so the drawing is complete.
            compose.waitForIdle()
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                // Sized to the decor view: 360×720 dp at xhdpi (2×) gives 720×1440 px.
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                // A relative path, resolved against the working directory, which is the app module
                // when the README's command runs it.
                val file = File("target/screenshots/start.png").apply { parentFile?.mkdirs() }
                // PNG is lossless, so the quality argument has no effect.
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("Screenshot: ${file.absolutePath}")
            }
        } finally {
            stub.stop()
        }
    }
}
