/*
 * Keeps the parental PIN, the blocked channel ids and the last time the events daily notice was
 * shown in a Preferences DataStore, and mirrors each in a StateFlow. On construction a background
 * coroutine loads stored values into the flows. Until then each flow holds null, so the await
 * methods suspend and isChannelBlocked returns false. Writers set the flow first and persist
 * afterwards on the IO scope, while clearAll wipes storage first and then resets the flows.
 */
package com.zalratra.tv.utils

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** Singleton do DataStore de preferências do app. */
internal val Context.userPreferencesDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "zalratra_user_prefs",
)

/**
 * Hilt shares one instance, and its private scope is never cancelled, so launched writes run for
 * the instance's lifetime.
 */
@Singleton
class UserPreferencesStore @Inject constructor(
    @ApplicationContext private val context: Context,
) {

    companion object {
        const val DEFAULT_PARENTAL_PIN = "0000"
    }

    // ── Internal state ────────────────────────────────────────────────────────

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // Null means not loaded yet; awaitParentalPin waits for the first non-null value.
    private val _parentalPin = MutableStateFlow<String?>(null)
    val parentalPin: StateFlow<String?> = _parentalPin.asStateFlow()

    // Null until loaded: addBlockedChannel treats it as empty, removeBlockedChannel ignores calls.
    private val _blockedChannelIds = MutableStateFlow<Set<Int>?>(null)
    val blockedChannelIds: StateFlow<Set<Int>?> = _blockedChannelIds.asStateFlow()

    // Read only through awaitEventsDailyNoticeLastShownAtMs; 0 is used when nothing is stored.
    private val _eventsDailyNoticeLastShownAtMs = MutableStateFlow<Long?>(null)

    /* ── Preference keys ──────────────────────────────────────────────────── */

    private object Keys {
        val EVENTS_DAILY_NOTICE_LAST_SHOWN_AT_MS =
            longPreferencesKey("events_daily_notice_last_shown_at_ms")
        val PARENTAL_PIN = stringPreferencesKey("parental_pin")
        // Ids are kept as strings, and loadCache parses them back, dropping any entry that is not
        // an integer.
        val BLOCKED_CHANNEL_IDS = stringSetPreferencesKey("blocked_channel_ids")
    }

    /* ── Init ─────────────────────────────────────────────────────────────── */

    init {
        // Loading runs off the constructor thread, so callers needing values must use the await
        // methods.
        scope.launch {
            loadCache()
        }
    }

    /* ── Daily notice ─────────────────────────────────────────────────────── */

    suspend fun awaitEventsDailyNoticeLastShownAtMs(): Long =
        _eventsDailyNoticeLastShownAtMs.filterNotNull().first()

    // The flow is set synchronously, so a following await returns this time before the disk write
    // finishes.
    fun markEventsDailyNoticeShown() {
        val now = System.currentTimeMillis()
        _eventsDailyNoticeLastShownAtMs.value = now
        scope.launch {
            context.userPreferencesDataStore.edit {
                it[Keys.EVENTS_DAILY_NOTICE_LAST_SHOWN_AT_MS] = now
            }
        }
    }

    fun resetEventsDailyNoticeCooldown() {
        // Reset to a very long ago timestamp
        _eventsDailyNoticeLastShownAtMs.value = 0L
        scope.launch {
            context.userPreferencesDataStore.edit {
                it[Keys.EVENTS_DAILY_NOTICE_LAST_SHOWN_AT_MS] = 0L
            }
        }
    }

    /* ── Parental PIN ─────────────────────────────────────────────────────── */

    suspend fun awaitParentalPin(): String = _parentalPin.filterNotNull().first()

    // Suspends until loaded, then compares exactly; with nothing stored, input "0000" matches.
    suspend fun verifyParentalPin(input: String): Boolean = awaitParentalPin() == input

    fun updateParentalPin(newPin: String) {
        _parentalPin.value = newPin
        scope.launch {
            context.userPreferencesDataStore.edit { it[Keys.PARENTAL_PIN] = newPin }
        }
    }

    /* ── Blocked channels ─────────────────────────────────────────────────── */

    suspend fun awaitBlockedChannelIds(): Set<Int> =
        _blockedChannelIds.filterNotNull().first()

    // Non-suspending: while loading it returns false, even for an id stored as blocked.
    fun isChannelBlocked(streamId: Int): Boolean =
        _blockedChannelIds.value?.contains(streamId) == true

    // An id that is already present returns early, so nothing is written.
    fun addBlockedChannel(streamId: Int) {
        val current = _blockedChannelIds.value ?: emptySet()
        if (streamId in current) return
        val updated = current + streamId
        _blockedChannelIds.value = updated
        persistBlockedChannels(updated)
    }

    fun removeBlockedChannel(streamId: Int) {
        val current = _blockedChannelIds.value ?: return
        if (streamId !in current) return
        val updated = current - streamId
        _blockedChannelIds.value = updated
        persistBlockedChannels(updated)
    }

    // Replaces the whole stored set each time, e.g. {3, 12} is saved as {"3", "12"}.
    private fun persistBlockedChannels(ids: Set<Int>) {
        scope.launch {
            context.userPreferencesDataStore.edit {
                it[Keys.BLOCKED_CHANNEL_IDS] = ids.map(Int::toString).toSet()
            }
        }
    }

    /* ── Cache loading ────────────────────────────────────────────────────── */

    private suspend fun loadCache() {
        // Takes a single snapshot; the flows afterwards change only through this class's writers.
        val prefs = context.userPreferencesDataStore.data.first()
        // Missing keys fall back to defaults, so every flow becomes non-null and waiting awaits
        // resume.
        _eventsDailyNoticeLastShownAtMs.value =
            prefs[Keys.EVENTS_DAILY_NOTICE_LAST_SHOWN_AT_MS] ?: 0L
        _parentalPin.value =
            prefs[Keys.PARENTAL_PIN] ?: DEFAULT_PARENTAL_PIN
        _blockedChannelIds.value =
            prefs[Keys.BLOCKED_CHANNEL_IDS]
                ?.mapNotNull(String::toIntOrNull)
                ?.toSet()
                ?: emptySet()
    }

    /* ── Bulk ─────────────────────────────────────────────────────────────── */

    suspend fun clearAll() {
        // Suspends until storage is cleared, and only then resets the flows to defaults.
        context.userPreferencesDataStore.edit { it.clear() }
        _parentalPin.value = DEFAULT_PARENTAL_PIN
        _blockedChannelIds.value = emptySet()
        _eventsDailyNoticeLastShownAtMs.value = 0L
    }
}
