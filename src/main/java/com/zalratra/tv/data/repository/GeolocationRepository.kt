package com.zalratra.tv.data.repository

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

/**
 * Property delegate keeps one DataStore per file name; declaring another with "zalratra_geo" would
 * conflict.
 */
internal val Context.geoDataStore by preferencesDataStore(name = "zalratra_geo")
