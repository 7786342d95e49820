/*
 * Checks the start of the app: a good login reaches the main screen and fills the database, a
 * wrong password shows an error and syncs nothing, and a splash that cannot reach the panel offers
 * a retry that succeeds once the stub answers.
 */
package com.zalratra.mobile

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PhoneShellTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val stub = startStub()

    @After fun stop() {
        closeApps()
        stub.stop()
    }

    @Test
    fun activeAccountReachesMainAndSyncFillsTheContent() {
        launchApp()
        compose.loginAndSync()
        // After the sync, the database holds channels, movies and series.
        assertTrue(withDatabase { channelDao().getCount() > 0 && movieDao().getCount() > 0 && serieDao().getAllSeriesSnapshot().isNotEmpty() })
    }

    @Test
    fun wrongPasswordShowsItsError() {
        launchApp()
        compose.login("activo", "equivocada")
        compose.waitForText("Usuario o contraseña incorrectos")
        // A refused login writes no channels.
        assertTrue(withDatabase { channelDao().getCount() == 0 })
    }

    @Test
    fun splashShowsPanelErrorAndRetryGetsThroughOnceThePanelAnswers() {
        // The panel is off before launch, so the splash fails its first request.
        stub.panelAvailable = false
        launchApp()
        compose.waitForText("No se pudo conectar al panel")
        // The panel is switched back on before the retry, so the tap gets through to the login
        // screen.
        stub.panelAvailable = true
        compose.onNodeWithText("Reintentar").performClick()
        compose.waitForText("Iniciar sesión")
    }
}
