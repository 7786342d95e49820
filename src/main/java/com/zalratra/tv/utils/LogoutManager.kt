/*
 * Logs the user out by clearing the session, then the stored preferences, then every database
 * table, in that order.
 */
package com.zalratra.tv.utils

import com.zalratra.tv.data.db.AppDatabase
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Singleton
class LogoutManager @Inject constructor(
    private val sessionManager: SessionManager,
    private val userPreferencesStore: UserPreferencesStore,
    private val appDatabase: AppDatabase
) {
    suspend fun logout() {
        sessionManager.clearSession()
        userPreferencesStore.clearAll()
        // clearAllTables is a blocking Room call, so it is moved onto the IO dispatcher.
        withContext(Dispatchers.IO) {
            appDatabase.clearAllTables()
        }
    }
}
