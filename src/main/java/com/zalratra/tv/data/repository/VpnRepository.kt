package com.zalratra.tv.data.repository

import com.google.gson.JsonParser
import com.zalratra.tv.data.mapper.toDomain
import com.zalratra.tv.data.network.api.PanelApi
import com.zalratra.tv.data.network.models.VpnCheckAccessRequest
import com.zalratra.tv.data.network.models.VpnProvisionRequest
import com.zalratra.tv.domain.model.VpnAccess
import com.zalratra.tv.domain.model.VpnConfig
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.HttpException

/** The panel revoked this user's VPN credential. */
class VpnRevokedException : Exception("revoked")

/**
 * The panel's VPN add-on: who may use it, and a WireGuard config per user. A refused provisioning
 * names its reason in the error body's `error` field.
 */
@Singleton
class VpnRepository @Inject constructor(
    private val panelApi: PanelApi,
) {
    /**
     * HTTP and mapping failures come back as a failed Result rather than being thrown.
     */
    suspend fun checkAccess(username: String): Result<VpnAccess> = runCatching {
        panelApi.checkVpnAccess(VpnCheckAccessRequest(username)).toDomain()
    }

    /** [reconnect] asks the panel for another server than the current one. */
    suspend fun provision(
        username: String,
        reconnect: Boolean = false,
        excludeServerIds: List<Int> = emptyList(),
    ): Result<VpnConfig> = runCatching {
        try {
            // false and an empty list become null, which Gson leaves out of the body.
            panelApi.provisionVpn(
                VpnProvisionRequest(
                    username = username,
                    forceRepick = reconnect.takeIf { it },
                    excludeServerIds = excludeServerIds.ifEmpty { null },
                )
            ).toDomain()
        } catch (e: HttpException) {
            // Only "revoked" and "all_tried" get their own exceptions. Any other or unreadable
            // error body rethrows the HttpException as it is.
            throw when (errorCode(e)) {
                "revoked" -> VpnRevokedException()
                "all_tried" -> AllTriedException()
                else -> e
            }
        }
    }

    /**
     * A missing body, non-object JSON or absent "error" gives null. Reading consumes the error
     * body, so it can't be read again afterwards.
     */
    private fun errorCode(e: HttpException): String? = runCatching {
        JsonParser.parseString(e.response()?.errorBody()?.string()).asJsonObject.get("error").asString
    }.getOrNull()
}
