package com.zalratra.tv.data.network.api

import com.zalratra.tv.data.network.models.AppConfigResponse
import com.zalratra.tv.data.network.models.DnsReportRequest
import com.zalratra.tv.data.network.models.DnsReportResponse
import com.zalratra.tv.data.network.models.VpnAccessResponse
import com.zalratra.tv.data.network.models.VpnCheckAccessRequest
import com.zalratra.tv.data.network.models.VpnProvisionRequest
import com.zalratra.tv.data.network.models.VpnProvisionResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * PanelApi — Retrofit interface for the panel API.
 *
 * All endpoints live under `/api/public/`.
 *
 * Endpoints:
 *   POST /api/public/vpn/check-access            → [com.zalratra.tv.data.network.models.VpnAccessResponse]
 *   GET  /api/public/app-config                  → [com.zalratra.tv.data.network.models.AppConfigResponse]
 *   POST /api/public/dns/report                  → [com.zalratra.tv.data.network.models.DnsReportResponse]
 *   POST /api/public/vpn/provision               → [com.zalratra.tv.data.network.models.VpnProvisionResponse]
 */
interface PanelApi {

    /**
     * Checks whether the device has VPN access.
     */
    @POST("api/public/vpn/check-access")
    suspend fun checkVpnAccess(
        @Body request: VpnCheckAccessRequest
    ): VpnAccessResponse

    /**
     * Fetches the full app configuration: branding, logo URL, primary color,
     * version gate, APK info, DNS list and extra rows.
     *
     * Response: [com.zalratra.tv.data.network.models.AppConfigResponse]
     */
    @GET("api/public/app-config")
    suspend fun getAppConfig(): AppConfigResponse

    /**
     * Reports DNS availability from this device back to the panel.
     *
     * Response: [com.zalratra.tv.data.network.models.DnsReportResponse]` = `
     *           `{ ok, message }`
     */
    @POST("api/public/dns/report")
    suspend fun reportDns(
        @Body request: DnsReportRequest
    ): DnsReportResponse

    /**
     * Provisions a VPN credential for the device described by [request].
     *
     * Response: [com.zalratra.tv.data.network.models.VpnProvisionResponse]
     */
    @POST("api/public/vpn/provision")
    suspend fun provisionVpn(
        @Body request: VpnProvisionRequest
    ): VpnProvisionResponse
}
