package com.zalratra.tv.utils

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/** Singleton do DataStore de preferências do app. */
internal val Context.userPreferencesDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "zalratra_user_prefs",
)
