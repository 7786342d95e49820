package com.zalratra.tv.utils

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/** The session store that SessionManager reads and writes. */
internal val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "zalratra_session")
