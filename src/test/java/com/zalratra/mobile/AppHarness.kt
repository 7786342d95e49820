package com.zalratra.mobile

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.room.Room
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.zalratra.tv.data.db.AppDatabase
import com.zalratra.tv.data.repository.geoDataStore
import com.zalratra.tv.utils.appConfigDataStore
import com.zalratra.tv.utils.dataStore
import com.zalratra.tv.utils.userPreferencesDataStore
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import stubs.StubServer

/**
 * Starts the stub server and sends the app's hosts to it, and clears what the app keeps in its
 * DataStores (their instances outlive one test under Robolectric). Call before launching.
 */
fun startStub(): StubServer {
    val context = ApplicationProvider.getApplicationContext<Context>()
    runBlocking {
        // The stores are cleared so each test starts with no session, preferences or config left
        // from a previous one.
        listOf(context.dataStore, context.userPreferencesDataStore, context.appConfigDataStore, context.geoDataStore)
            .forEach { store -> store.edit { it.clear() } }
    }
    return StubServer.start().also { it.applyHostMap() }
}

/**
 * Shared by every test in the process. closeApps empties it after each test.
 */
private val launched = mutableListOf<ActivityScenario<MainActivity>>()

fun launchApp(intent: Intent? = null): ActivityScenario<MainActivity> =
    (if (intent == null) ActivityScenario.launch(MainActivity::class.java) else ActivityScenario.launch<MainActivity>(intent))
        .also { launched += it }

/** Closes the windows this test opened: left open, they keep later tests from getting idle. */
fun closeApps() {
    // runCatching lets one failed close still close the rest and clear the list.
    launched.forEach { runCatching { it.close() } }
    launched.clear()
}

/** Runs the main looper, with its clock, until [condition] holds: the app's work is posted there. */
fun ComposeTestRule.pumpUntil(timeoutMs: Long = 30_000, condition: () -> Boolean) {
    // The timeout is wall-clock time. The looper clock advances 50 ms per pass against about 10 ms
    // of real sleep, so app delays elapse faster than real time.
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "Condition still not satisfied after $timeoutMs ms" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // The short real sleep lets work on other threads progress between looper passes.
        Thread.sleep(10)
        waitForIdle()
    }
}

/**
 * A substring match, so "Temporada" also finds "Temporada 2". No match gives false rather than
 * throwing.
 */
fun ComposeTestRule.hasText(text: String) = onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

fun ComposeTestRule.waitForText(text: String, timeoutMs: Long = 30_000) = pumpUntil(timeoutMs) { hasText(text) }

fun ComposeTestRule.login(user: String, password: String) {
    waitForText("Iniciar sesión")
    onNodeWithText("Usuario").performTextInput(user)
    onNodeWithText("Contraseña").performTextInput(password)
    onNodeWithText("Iniciar sesión").performClick()
}

/** Logs in from the login screen and waits until main is shown and the first sync has ended. */
fun ComposeTestRule.loginAndSync(user: String = "activo", password: String = "activo123") {
    login(user, password)
    waitForText("En vivo")
    // The banner must appear first, or the wait below could pass before the sync has started.
    waitForText("Sincronizando contenido")
    pumpUntil(60_000) { !hasText("Sincronizando contenido") }
}

/**
 * Waits for the player (no bottom bar) and for [title] in its controls, tapping the picture now and
 * then to show them: they hide by themselves while playing.
 */
fun ComposeTestRule.waitForPlayerTitle(title: String) {
    pumpUntil { !hasText("Ajustes") }
    var polls = 0
    pumpUntil {
        // false.also keeps waiting, and the tap fires on polls 0, 30, 60 and so on to bring the
        // controls back.
        hasText(title) || false.also { if (polls++ % 30 == 0) onRoot().performClick() }
    }
}

/** The app's database file, read beside the app's own instance. */
fun <T> withDatabase(block: suspend AppDatabase.() -> T): T {
    // Same file name as the app's database. The instance is closed after block, even when block
    // throws.
    val db = Room.databaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java, "zalratra.db").build()
    return try { runBlocking { db.block() } } finally { db.close() }
}

/** The view model of type [T] that a destination keeps in the activity's navigation store. */
inline fun <reified T : ViewModel> ActivityScenario<MainActivity>.navViewModel(): T {
    var found: T? = null
    onActivity { activity ->
        val store = activity.viewModelStore
        // The navigation store's private viewModelStores map is read by reflection, so renaming
        // that field breaks this helper.
        val navStores = store.keys().mapNotNull { store[it] }.single { it.javaClass.simpleName == "NavControllerViewModel" }
        @Suppress("UNCHECKED_CAST")
        val entryStores = navStores.javaClass.getDeclaredField("viewModelStores")
            .apply { isAccessible = true }.get(navStores) as Map<String, ViewModelStore>
        // single() throws when no view model, or more than one, of type T exists among the
        // entries.
        found = entryStores.values.flatMap { s -> s.keys().mapNotNull { s[it] } }.filterIsInstance<T>().single()
    }
    // onActivity runs the block before returning, so found is already set here.
    return found!!
}

/** Blocks the channels [streamIds] through parental control, as Ajustes does. Call before launching. */
fun blockChannels(vararg streamIds: Int) = runBlocking {
    // Ids are stored as strings, matching the preference key the app reads.
    ApplicationProvider.getApplicationContext<Context>().userPreferencesDataStore
        .edit { it[stringSetPreferencesKey("blocked_channel_ids")] = streamIds.map(Int::toString).toSet() }
}
