package com.zalratra.tv.domain.usecase

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.zalratra.tv.data.network.api.XtreamApi
import com.zalratra.tv.data.network.models.XtreamAuthResponse
import com.zalratra.tv.data.repository.DnsRepository
import com.zalratra.tv.domain.model.DnsServer
import com.zalratra.tv.domain.model.UserSession
import com.zalratra.tv.utils.AppConfigStore
import com.zalratra.tv.utils.SessionManager
import java.io.IOException
import javax.inject.Inject
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response

/**
 * Valida credenciales Xtream y persiste la sesión. Si el DNS activo no responde,
 * prueba los alternativos en orden de prioridad hasta que uno conecte, y al que
 * conecta lo promueve a activo.
 *
 * Flujo:
 *  1. Lee el DNS activo + la lista de alternativos.
 *  2. Para cada DNS en orden de prioridad:
 *      a. Comprueba si el DNS es alcanzable — si no, salta al siguiente.
 *      b. Petición a `/player_api.php` con user/pass.
 *      c. Clasifica la respuesta (ver [attemptLogin]).
 *  3. En el primer éxito: persiste sesión + promueve DNS.
 *  4. Si todos fallan: el error más informativo (ACCOUNT_STATUS > AUTH > BLOCKED).
 */
class LoginUseCase @Inject constructor(
    private val xtreamApi: XtreamApi,
    private val sessionManager: SessionManager,
    private val appConfigStore: AppConfigStore,
    private val dnsRepository: DnsRepository,
) {

    sealed class Result {
        data class Success(val session: UserSession) : Result()
        data class Error(val message: String, val looksBlocked: Boolean) : Result()
    }

    /** Resultado de un intento de login contra UN DNS. */
    private sealed class AttemptResult {
        data class Success(val session: UserSession) : AttemptResult()
        sealed class Error : AttemptResult() {
            abstract val message: String
            abstract val priority: Int

            /**
             * The priorities decide which message reaches the user when every DNS fails. Only
             * Blocked yields looksBlocked = true in the final Result.
             */
            data class Blocked(override val message: String) : Error() {
                override val priority = 1
            }
            data class AuthFailed(override val message: String) : Error() {
                override val priority = 2
            }
            data class AccountStatus(override val message: String) : Error() {
                override val priority = 3
            }
        }
    }

    suspend operator fun invoke(username: String, password: String): Result {
        val currentActive = sessionManager.getActiveDnsUrl()
        val cfg = appConfigStore.config.value
        val allDns = cfg?.dnsList.orEmpty()

        // Arma la lista de intentos: primero el DNS activo (si la config lo contiene),
        // después el resto ordenado por prioridad.
        val active = allDns.firstOrNull { it.url == currentActive }
        // Every entry whose url equals currentActive is excluded here, and only the first match is
        // put in front. Duplicated active URLs are therefore tried just once.
        val others = allDns.filter { it.url != currentActive }.sortedBy { it.priority }
        val attempts = listOfNotNull(active) + others

        // This is empty when the config has no DNS list, or when the config value is still null.
        if (attempts.isEmpty()) {
            return Result.Error("No se pudo determinar el servidor. Reinicia la app.", false)
        }

        var bestError: AttemptResult.Error? = null

        for (dns in attempts) {
            if (!dnsRepository.isDnsReachable(dns.url)) {
                // Only the first unreachable DNS sets this error, and it never replaces an earlier
                // one. Its priority 1 is the lowest, so any AuthFailed or AccountStatus found
                // later still wins.
                bestError = bestError ?: AttemptResult.Error.Blocked(
                    "No se pudo conectar al servidor. Verifica tu conexión.",
                )
                continue
            }

            when (val attempt = attemptLogin(dns, username, password)) {
                is AttemptResult.Success -> {
                    // Promueve este DNS a activo (ya conectó).
                    sessionManager.saveDns(dns.url, dns.id)
                    sessionManager.saveSession(
                        username = username,
                        password = password,
                        status = attempt.session.status,
                        expDate = attempt.session.expDate,
                        maxConnections = attempt.session.maxConnections,
                        activeConnections = attempt.session.activeConnections,
                        isTrial = attempt.session.isTrial,
                    )
                    return Result.Success(attempt.session)
                }
                is AttemptResult.Error -> {
                    // Guarda el error con mayor prioridad de diagnóstico.
                    if (bestError == null || attempt.priority > bestError.priority) {
                        bestError = attempt
                    }
                    // Sigue intentando con otro DNS — puede que este esté malo pero otro no.
                }
            }
        }

        // The fallback is only reached when attempts is non-empty but no error was recorded. The
        // loop always records one, so in practice bestError is set.
        val finalMessage = bestError?.message ?: "No se pudo iniciar sesión"
        return Result.Error(
            finalMessage,
            looksBlocked = bestError is AttemptResult.Error.Blocked,
        )
    }

    /** Intenta login contra UN DNS. No persiste nada — el caller decide. */
    private suspend fun attemptLogin(
        dns: DnsServer,
        username: String,
        password: String,
    ): AttemptResult {
        val response: Response<ResponseBody> = try {
            xtreamApi.authenticate(
                url = dns.url + "/player_api.php",
                username = username,
                password = password,
            )
        } catch (e: IOException) {
            return AttemptResult.Error.Blocked(
                "No se pudo conectar al servidor. Verifica tu conexión.",
            )
        } catch (e: HttpException) {
            return AttemptResult.Error.Blocked(
                "Error del servidor (${e.code()})",
            )
        } catch (e: Exception) {
            return AttemptResult.Error.Blocked("Error inesperado al iniciar sesión")
        }

        if (!response.isSuccessful) {
            return when (response.code()) {
                // Only 401 and 403 count as credential errors. Every other non-2xx code maps to
                // Blocked, 5xx with its own message.
                401, 403 -> AttemptResult.Error.AuthFailed("Usuario o contraseña incorrectos")
                in 500..599 -> AttemptResult.Error.Blocked("El servidor está fallando, intenta más tarde")
                else -> AttemptResult.Error.Blocked("Error del servidor (${response.code()})")
            }
        }

        // string() reads the whole body once. A null body becomes "", which the isBlank check
        // below then rejects.
        val body = response.body()?.string().orEmpty()
        if (body.isBlank()) {
            return AttemptResult.Error.Blocked("El servidor devolvió una respuesta vacía")
        }
        // An HTML body is scanned for account-state keywords in the order EXPIRED, DISABLED,
        // BANNED, so a page containing both EXPIRED and BANNED reports expired. Any other HTML is
        // treated as a connection problem.
        if (body.trimStart().startsWith("<")) {
            return when {
                body.contains("EXPIRED", ignoreCase = true) ->
                    AttemptResult.Error.AccountStatus(
                        "Tu cuenta ha expirado. Renueva con tu proveedor.",
                    )
                body.contains("DISABLED", ignoreCase = true) ->
                    AttemptResult.Error.AccountStatus(
                        "Tu cuenta está deshabilitada. Contacta a tu proveedor.",
                    )
                body.contains("BANNED", ignoreCase = true) ->
                    AttemptResult.Error.AccountStatus(
                        "Tu cuenta está bloqueada. Contacta a tu proveedor.",
                    )
                else -> AttemptResult.Error.Blocked(
                    "No se pudo conectar al servidor. Verifica tu conexión.",
                )
            }
        }

        val authResponse = try {
            Gson().fromJson(body, XtreamAuthResponse::class.java)
        } catch (e: JsonSyntaxException) {
            return AttemptResult.Error.Blocked("Respuesta inválida del servidor")
        } ?: return AttemptResult.Error.Blocked("Respuesta inválida del servidor")

        // auth == 0 is checked before the status. That way bad credentials report AuthFailed even
        // when a status value is present.
        if (authResponse.userInfo.auth == 0) {
            return AttemptResult.Error.AuthFailed("Usuario o contraseña incorrectos")
        }
        // Only "Disabled" and "Expired" are rejected here, and the match is case-sensitive. Any
        // other status, "Banned" included, falls through to Success.
        when (authResponse.userInfo.status) {
            "Disabled" -> return AttemptResult.Error.AccountStatus(
                "Tu cuenta está deshabilitada. Contacta a tu proveedor.",
            )
            "Expired" -> return AttemptResult.Error.AccountStatus(
                "Tu cuenta ha expirado. Renueva con tu proveedor.",
            )
        }

        return AttemptResult.Success(
            UserSession(
                username = username,
                password = password,
                dnsUrl = dns.url,
                dnsId = dns.id,
                status = authResponse.userInfo.status,
                expDate = authResponse.userInfo.expDate,
                maxConnections = authResponse.userInfo.maxConnections,
                activeConnections = authResponse.userInfo.activeConnections,
                isTrial = authResponse.userInfo.isTrial,
            ),
        )
    }

    /**
     * Revalida las credenciales guardadas contra Xtream y actualiza los datos de la
     * sesión con la respuesta del servidor.
     *
     * Devuelve `false` si faltan credenciales o DNS, si la petición falla, si la
     * respuesta no se puede interpretar o si el servidor responde auth=0.
     */
    @Throws(IOException::class)
    suspend fun refreshUserInfo(): Boolean {
        val username = sessionManager.getUsername()
        val password = sessionManager.getPassword()
        val dnsUrl = sessionManager.getActiveDnsUrl()
        // Blank credentials or DNS mean there is no stored session, so no request is made.
        if (username.isBlank() || password.isBlank() || dnsUrl.isBlank()) return false

        val response = try {
            xtreamApi.authenticate(
                url = "$dnsUrl/player_api.php",
                username = username,
                password = password,
            )
        } catch (e: Exception) {
            return false
        }

        if (!response.isSuccessful) return false

        val body = response.body()?.string().orEmpty()
        if (body.isBlank()) return false
        // Respuesta HTML en lugar de JSON: busca el estado de la cuenta en el texto.
        if (body.trimStart().startsWith("<")) {
            return when {
                body.contains("EXPIRED", ignoreCase = true) ->
                    saveStatusAndPassed(username, password, "Expired")
                body.contains("DISABLED", ignoreCase = true) ->
                    saveStatusAndPassed(username, password, "Disabled")
                body.contains("BANNED", ignoreCase = true) ->
                    saveStatusAndPassed(username, password, "Banned")
                else -> false
            }
        }

        val authResponse = try {
            Gson().fromJson(body, XtreamAuthResponse::class.java)
        } catch (e: JsonSyntaxException) {
            return false
        } ?: return false

        // auth == 0 leaves the stored session unchanged and returns false.
        if (authResponse.userInfo.auth == 0) return false

        sessionManager.saveSession(
            username = username,
            password = password,
            status = authResponse.userInfo.status,
            expDate = authResponse.userInfo.expDate,
            maxConnections = authResponse.userInfo.maxConnections,
            activeConnections = authResponse.userInfo.activeConnections,
            isTrial = authResponse.userInfo.isTrial,
        )
        return true
    }

    // Guarda el estado leído del HTML conservando el resto de datos de la sesión guardada.
    private suspend fun saveStatusAndPassed(username: String, password: String, status: String): Boolean {
        // Only the status changes. Expiry, connection counts and the trial flag are rewritten with
        // their currently stored values.
        val expDate = sessionManager.getExpDate()
        val maxConn = sessionManager.getMaxConnections()
        val activeConn = sessionManager.getActiveConnections()
        val isTrial = sessionManager.getIsTrial()
        sessionManager.saveSession(username, password, status, expDate, maxConn, activeConn, isTrial)
        return true
    }
}
