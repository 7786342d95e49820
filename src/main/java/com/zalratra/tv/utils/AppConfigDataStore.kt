/*
 * Gives every Context the same Preferences DataStore, backed by one named file that caches app
 * configuration.
 */
package com.zalratra.tv.utils

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

internal val Context.appConfigDataStore: DataStore<Preferences> by preferencesDataStore(name = "zalratra_app_config")
