/*
 * Runs LoginUseCase against the stub server, starting each test from a cleared session with the
 * panel's app config fetched and stored. The success case checks the session fields and which DNS
 * entry was kept. The refusal cases check each account's message and that no session is left
 * behind.
 */
package com.zalratra.tv.domain.usecase

import com.zalratra.tv.di.AppGraph
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LoginUseCaseTest {
    private val server = StubServer.start().apply { applyHostMap() }
    private val app = AppGraph()

    @Before
    fun loadConfig() = runBlocking {
        // Clearing first means isLoggedIn reflects only what this test does.
        app.sessionManager.clearSession()
        // As the splash and login view models do before a login.
        app.appConfigStore.update(app.dnsRepository.fetchAppConfig().getOrThrow())
    }

    @After
    fun stop() = server.stop()

    @Test
    fun activeAccountLogsInOnTheFirstReachableServer() = runBlocking {
        val result = app.loginUseCase("activo", "activo123")

        // If the check fails, the result's text is the failure message.
        assertTrue(result.toString(), result is LoginUseCase.Result.Success)
        with(app.sessionManager) {
            assertEquals("activo", getUsername())
            assertEquals("Active", getStatus())
            assertEquals(server.xtreamUrl, getActiveDnsUrl())
            // The kept entry is id 2, the one whose URL is the stub's Xtream URL.
            assertEquals(2, getActiveDnsId())
            assertTrue(isLoggedIn.first())
        }
    }

    @Test
    fun refusedAccountsGetTheirMessageAndNoSession() = runBlocking {
        val refusals = mapOf(
            ("activo" to "mala") to "Usuario o contraseña incorrectos",
            ("vencido" to "vencido123") to "Tu cuenta ha expirado. Renueva con tu proveedor.",
            ("deshabilitado" to "deshab123") to "Tu cuenta está deshabilitada. Contacta a tu proveedor.",
        )
        // All three logins go through the same use case and session. The comparison relies on
        // data-class equality, looksBlocked included.
        for ((credentials, message) in refusals) {
            val result = app.loginUseCase(credentials.first, credentials.second)
            assertEquals(LoginUseCase.Result.Error(message, looksBlocked = false), result)
        }
        // None of the refused logins left a session.
        assertFalse(app.sessionManager.isLoggedIn.first())
    }
}
