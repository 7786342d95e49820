/*
 * Builds the repositories, stores and managers on Robolectric's application context. Each one sits
 * behind by lazy, so nothing exists until a test first reads it, and after that one instance is
 * shared within the graph. The network side is a chain from NetworkModule: Gson, then Retrofit
 * over an OkHttp client, then the panel, Xtream and geolocation APIs. Room comes from
 * DatabaseModule, and its DAOs go to ContentRepository and StreamUrlHostMigrator. Building an
 * AppGraph therefore opens no database and creates no client.
 */
package com.zalratra.tv.di

import com.zalratra.tv.data.repository.ContentRepository
import com.zalratra.tv.data.repository.DnsRepository
import com.zalratra.tv.data.repository.GeolocationRepository
import com.zalratra.tv.data.repository.StreamUrlHostMigrator
import com.zalratra.tv.data.repository.VpnRepository
import com.zalratra.tv.domain.usecase.LoginUseCase
import com.zalratra.tv.utils.AppConfigStore
import com.zalratra.tv.utils.BannerSelectionStore
import com.zalratra.tv.utils.DeviceTypeHolder
import com.zalratra.tv.utils.LivePlaybackState
import com.zalratra.tv.utils.LiveTvSessionState
import com.zalratra.tv.utils.SessionManager
import com.zalratra.tv.utils.SyncManager
import com.zalratra.tv.utils.UserPreferencesStore
import com.zalratra.tv.vpn.VpnConfigStore
import com.zalratra.tv.vpn.VpnManager
import org.robolectric.RuntimeEnvironment

/** The object graph the Dagger modules build, joined by hand. Touch it after StubServer.applyHostMap(). */
class AppGraph {
    val context = RuntimeEnvironment.getApplication()
    /**
     * One Gson, shared by Retrofit, AppConfigStore and VpnConfigStore.
     */
    private val gson by lazy { NetworkModule.provideGson() }
    /**
     * One Retrofit instance, from which every API below is built.
     */
    private val retrofit by lazy { NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient(), gson) }
    private val panelApi by lazy { NetworkModule.providePanelApi(retrofit) }
    private val xtreamApi by lazy { NetworkModule.provideXtreamApi(retrofit) }
    /**
     * Public so that tests can close it at tear-down. Every DAO comes from this single database.
     */
    val db by lazy { DatabaseModule.provideDatabase(context) }
    /**
     * One SessionManager, shared by DnsRepository, LoginUseCase, ContentRepository and
     * SyncManager, so what a login writes is what they read.
     */
    val sessionManager by lazy { SessionManager(context) }
    val appConfigStore by lazy { AppConfigStore(context, gson) }
    /**
     * A fresh DeviceTypeHolder, not shared with anything else in the graph.
     */
    val dnsRepository by lazy { DnsRepository(panelApi, sessionManager, DeviceTypeHolder()) }
    val loginUseCase by lazy { LoginUseCase(xtreamApi, sessionManager, appConfigStore, dnsRepository) }
    val contentRepository by lazy {
        ContentRepository(xtreamApi, db.channelDao(), db.movieDao(), db.serieDao(), db.categoryDao(), sessionManager)
    }
    val syncManager by lazy { SyncManager(contentRepository, sessionManager) }
    val hostMigrator by lazy { StreamUrlHostMigrator(db.movieDao(), db.channelDao(), db.serieDao()) }
    val vpnRepository by lazy { VpnRepository(panelApi) }
    /**
     * The geolocation API is built on the same Retrofit. This repository is also handed to
     * vpnManager.
     */
    val geolocationRepository by lazy { GeolocationRepository(context, NetworkModule.provideGeolocationApi(retrofit)) }
    val livePlaybackState by lazy { LivePlaybackState() }
    val liveTvSessionState by lazy { LiveTvSessionState() }
    val bannerSelectionStore by lazy { BannerSelectionStore() }
    val userPreferencesStore by lazy { UserPreferencesStore(context) }
    /**
     * VpnConfigStore is created here only, and is not reachable from the graph.
     */
    val vpnManager by lazy { VpnManager(context, VpnConfigStore(context, gson), geolocationRepository) }
}
