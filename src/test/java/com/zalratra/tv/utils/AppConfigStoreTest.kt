package com.zalratra.tv.utils

import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.gson.Gson
import com.zalratra.tv.presentation.screens.StubSessionTest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppConfigStoreTest : StubSessionTest() {

    @Test
    fun theConfigFetchedAtStartIsNotReplacedByTheCachedOne() = runBlocking {
        val fetched = app.dnsRepository.fetchAppConfig().getOrThrow()
        // An earlier start left its config in the cache.
        app.appConfigStore.update(fetched.copy(appName = "Antes"))
        // Waits until the DataStore holds the cached "Antes" config, so the next store's load sees
        // it.
        while (app.context.appConfigDataStore.data.first()[stringPreferencesKey("app_name")] != "Antes") Thread.sleep(5)

        // The next start: its store loads the cache while the splash hands it the fresh config.
        val store = AppConfigStore(app.context, Gson())
        store.update(fetched)
        // The new store loads the cached config while this update is applied; waiting lets that
        // load finish, so the assertion fails if the cached "Antes" config overwrites the fetched
        // one.
        Thread.sleep(1_000)

        assertEquals(fetched, store.config.value)
    }
}
