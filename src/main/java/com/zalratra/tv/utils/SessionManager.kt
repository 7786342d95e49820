/*
 * Keeps the login session, the chosen server address and a per-install device id in a preferences
 * DataStore. Two flows re-emit login state and server URL on every change, while the suspend
 * getters read a single snapshot with first(). Each write runs inside one edit block, applied as a
 * single transaction. saveSession marks the user logged in, and clearSession removes session and
 * server keys but keeps the device id.
 */
package com.zalratra.tv.utils

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

@Singleton
class SessionManager @Inject constructor(
    @ApplicationContext private val context: Context
) {

    private object Keys {
        val DNS_URL = stringPreferencesKey("dns_url")
        val DNS_ID = intPreferencesKey("dns_id")
        val USERNAME = stringPreferencesKey("username")
        val PASSWORD = stringPreferencesKey("password")
        val IS_LOGGED_IN = booleanPreferencesKey("is_logged_in")
        val DEVICE_ID = stringPreferencesKey("device_id")
        val STATUS = stringPreferencesKey("status")
        val EXP_DATE = stringPreferencesKey("exp_date")
        val MAX_CONNECTIONS = stringPreferencesKey("max_connections")
        val ACTIVE_CONNECTIONS = stringPreferencesKey("active_connections")
        val IS_TRIAL = stringPreferencesKey("is_trial")
    }

    /**
     * Absent keys map to false or an empty string, so after clearSession observers see a
     * logged-out state with no URL.
     */
    val isLoggedIn: Flow<Boolean> = context.dataStore.data.map { it[Keys.IS_LOGGED_IN] ?: false }
    val dnsUrl: Flow<String> = context.dataStore.data.map { it[Keys.DNS_URL] ?: "" }

    suspend fun getActiveDnsUrl(): String = (context.dataStore.data.first()[Keys.DNS_URL] ?: "").trimEnd('/')
    suspend fun getUsername(): String = context.dataStore.data.first()[Keys.USERNAME] ?: ""
    suspend fun getPassword(): String = context.dataStore.data.first()[Keys.PASSWORD] ?: ""
    suspend fun getActiveDnsId(): Int = context.dataStore.data.first()[Keys.DNS_ID] ?: 0
    suspend fun getStatus(): String = context.dataStore.data.first()[Keys.STATUS] ?: ""
    /**
     * This is the only getter that returns null when unset, because saveSession may skip writing
     * an expiry.
     */
    suspend fun getExpDate(): String? = context.dataStore.data.first()[Keys.EXP_DATE]
    /**
     * Connection counts and the trial flag are stored as strings, with the same defaults that
     * saveSession uses ("1", "0", "0").
     */
    suspend fun getMaxConnections(): String = context.dataStore.data.first()[Keys.MAX_CONNECTIONS] ?: "1"
    suspend fun getActiveConnections(): String = context.dataStore.data.first()[Keys.ACTIVE_CONNECTIONS] ?: "0"
    suspend fun getIsTrial(): String = context.dataStore.data.first()[Keys.IS_TRIAL] ?: "0"
    
    /**
     * Creates a random UUID on first use and persists it, and a blank stored value also triggers a
     * new one. clearSession never removes this key, so the id survives logout.
     */
    suspend fun getDeviceId(): String {
        val storedId = context.dataStore.data.first()[Keys.DEVICE_ID]
        if (!storedId.isNullOrBlank()) return storedId
        val newId = UUID.randomUUID().toString()
        context.dataStore.edit { it[Keys.DEVICE_ID] = newId }
        return newId
    }

    suspend fun saveDns(url: String, id: Int) {
        context.dataStore.edit { prefs -> 
            prefs[Keys.DNS_URL] = url.trimEnd('/')
            prefs[Keys.DNS_ID] = id 
        }
    }

    suspend fun saveSession(
        username: String, 
        password: String, 
        status: String, 
        expDate: String?, 
        maxConnections: String = "1", 
        activeConnections: String = "0",
        isTrial: String = "0"
    ) {
        // All fields are written in one edit, so readers never see a half-saved session.
        context.dataStore.edit { prefs ->
            prefs[Keys.USERNAME] = username
            prefs[Keys.PASSWORD] = password
            prefs[Keys.IS_LOGGED_IN] = true
            prefs[Keys.STATUS] = status
            // A null expDate leaves any previously stored expiry in place rather than removing it.
            if (expDate != null) prefs[Keys.EXP_DATE] = expDate
            prefs[Keys.MAX_CONNECTIONS] = maxConnections
            prefs[Keys.ACTIVE_CONNECTIONS] = activeConnections
            prefs[Keys.IS_TRIAL] = isTrial
        }
    }

    suspend fun clearSession() {
        context.dataStore.edit { prefs ->
            prefs.remove(Keys.USERNAME)
            prefs.remove(Keys.PASSWORD)
            prefs.remove(Keys.IS_LOGGED_IN)
            prefs.remove(Keys.STATUS)
            prefs.remove(Keys.EXP_DATE)
            prefs.remove(Keys.MAX_CONNECTIONS)
            prefs.remove(Keys.ACTIVE_CONNECTIONS)
            prefs.remove(Keys.IS_TRIAL)
            // Server keys are cleared too, so getActiveDnsUrl returns "" and getActiveDnsId
            // returns 0 until saveDns runs again.
            prefs.remove(Keys.DNS_URL)
            prefs.remove(Keys.DNS_ID)
        }
    }
}
