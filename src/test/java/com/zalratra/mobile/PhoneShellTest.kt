package com.zalratra.mobile

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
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

    @After fun stop() = stub.stop()

    private fun login(user: String, password: String) {
        compose.waitForText("Iniciar sesión")
        compose.onNodeWithText("Usuario").performTextInput(user)
        compose.onNodeWithText("Contraseña").performTextInput(password)
        compose.onNodeWithText("Iniciar sesión").performClick()
    }

    @Test
    fun activeAccountReachesMainAndSyncFillsTheContent() {
        launchApp()
        login("activo", "activo123")
        compose.waitForText("En vivo")
        compose.waitForText("Sincronizando contenido")
        compose.pumpUntil(60_000) { !compose.hasText("Sincronizando contenido") }
        assertTrue(withDatabase { channelDao().getCount() > 0 && movieDao().getCount() > 0 && serieDao().getAllSeriesSnapshot().isNotEmpty() })
    }

    @Test
    fun wrongPasswordShowsItsError() {
        launchApp()
        login("activo", "equivocada")
        compose.waitForText("Usuario o contraseña incorrectos")
        assertTrue(withDatabase { channelDao().getCount() == 0 })
    }

    @Test
    fun splashShowsPanelErrorAndRetryGetsThroughOnceThePanelAnswers() {
        stub.panelAvailable = false
        launchApp()
        compose.waitForText("No se pudo conectar al panel")
        stub.panelAvailable = true
        compose.onNodeWithText("Reintentar").performClick()
        compose.waitForText("Iniciar sesión")
    }
}
