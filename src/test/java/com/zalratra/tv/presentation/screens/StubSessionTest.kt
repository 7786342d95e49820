package com.zalratra.tv.presentation.screens

import android.os.Looper
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.zalratra.tv.data.repository.geoDataStore
import com.zalratra.tv.di.AppGraph
import com.zalratra.tv.domain.usecase.LoginUseCase
import com.zalratra.tv.utils.SyncStepStatus
import com.zalratra.tv.utils.appConfigDataStore
import com.zalratra.tv.utils.dataStore
import com.zalratra.tv.utils.userPreferencesDataStore
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertNull
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StubServer

/**
 * View-model tests on the app's own object graph ([AppGraph]) against the stub server: the
 * DataStores are cleared first, a user logs in as the login screen does and SyncManager fills Room.
 * View models run on viewModelScope, i.e. Robolectric's paused main looper, which [pumpUntil] runs.
 */
abstract class StubSessionTest {
    /**
     * The DataStores are cleared before the stub starts and before any AppGraph member is built.
     * This way no test sees an earlier test's session, preferences, config or geolocation cache.
     */
    protected val server: StubServer = run {
        val context = RuntimeEnvironment.getApplication()
        runBlocking {
            listOf(context.dataStore, context.userPreferencesDataStore, context.appConfigDataStore, context.geoDataStore)
                .forEach { store -> store.edit { it.clear() } }
        }
        StubServer.start().apply { applyHostMap() }
    }
    protected val app = AppGraph()
    protected val content get() = app.contentRepository
    private val viewModels = ViewModelStore()
    /**
     * Counts view models so each one gets its own key, keeping two of the same class separate.
     */
    private var created = 0

    @After
    fun tearDown() {
        // Clearing the store runs onCleared. Idling the looper then runs what that posted, before
        // the database closes and the stub stops.
        viewModels.clear()
        shadowOf(Looper.getMainLooper()).idle()
        app.db.close()
        server.stop()
    }

    /** Logs in with the panel's config stored first, as the splash and login view models do. */
    protected fun logIn(user: String = "activo", password: String = "activo123") = runBlocking {
        app.appConfigStore.update(app.dnsRepository.fetchAppConfig().getOrThrow())
        val result = app.loginUseCase(user, password)
        check(result is LoginUseCase.Result.Success) { "login $user: $result" }
    }

    protected fun logInAndSync() {
        logIn()
        app.syncManager.sync()
        // The series step is treated as the last. An error also ends the wait, and the assertion
        // below then reports it.
        pumpUntil(60_000) { app.syncManager.progress.value.let { it.series == SyncStepStatus.DONE || it.errorMessage != null } }
        assertNull(app.syncManager.progress.value.errorMessage)
        // Three seconds of main-looper clock run what the end of the sync left scheduled on it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    }

    /** A view model kept in a store of this test, cleared after it (onCleared runs) as a screen's would be. */
    protected inline fun <reified T : ViewModel> viewModel(noinline create: () -> T): T = viewModel(T::class.java, create)

    protected fun <T : ViewModel> viewModel(type: Class<T>, create: () -> T): T {
        val factory = object : ViewModelProvider.Factory {
            // The lambda builds the instance, and cast makes a wrong type fail here.
            override fun <V : ViewModel> create(modelClass: Class<V>): V = modelClass.cast(create())!!
        }
        return ViewModelProvider(viewModels, factory)["vm${created++}", type]
    }

    /** Runs the main looper, a few milliseconds of its clock at a time, until [condition] holds. */
    protected fun pumpUntil(timeoutMs: Long = 20_000, condition: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            // The timeout is measured in wall-clock time, not looper time.
            check(System.currentTimeMillis() < end) { "still not so after $timeoutMs ms" }
            // Each round gives 10 ms of looper clock and 5 ms of real sleep, so work on other
            // threads can post back.
            looper.idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
    }
}
