/*
 * Mirrors most AppConfig fields into the shared Preferences DataStore and rebuilds a config from
 * them on the next start. Publishing comes first and disk writes follow in the background, so
 * memory always leads disk. Extra rows travel as one Gson JSON string, and the DNS list has no key
 * at all.
 */
package com.zalratra.tv.utils

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalratra.tv.domain.model.AppConfig
import com.zalratra.tv.domain.model.ExtraRow
import dagger.hilt.android.qualifiers.ApplicationContext
import java.lang.reflect.Type
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Holds the current AppConfig in a StateFlow so UI components can recompose on changes.
 * Additionally persists a small cache in DataStore that is loaded again on startup.
 */
@Singleton
class AppConfigStore @Inject constructor(
    @ApplicationContext private val context: Context,
    private val gson: Gson
) {
    /**
     * SupervisorJob keeps one failed load or write from cancelling the scope, so later update
     * calls can still persist.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Null until the cache load finds a saved app name or update is called, so readers must handle
     * null.
     */
    private val _config = MutableStateFlow<AppConfig?>(null)
    val config: StateFlow<AppConfig?> = _config.asStateFlow()

    /**
     * These names are the on-disk identifiers; renaming APP_NAME makes the next load find nothing
     * and stop early.
     */
    private object Keys {
        val APP_NAME = stringPreferencesKey("app_name")
        val LOGO_URL = stringPreferencesKey("logo_url")
        val LOGO_WORDMARK_URL = stringPreferencesKey("logo_wordmark_url")
        val PRIMARY_COLOR = stringPreferencesKey("primary_color")
        val VERSION_MIN = stringPreferencesKey("version_min")
        val APK_URL = stringPreferencesKey("apk_url")
        val APK_VERSION = stringPreferencesKey("apk_version")
        val EXTRA_ROWS_JSON = stringPreferencesKey("extra_rows_json")
    }

    /**
     * Gson needs the full generic type, captured by this anonymous TypeToken subclass, to build
     * ExtraRow objects rather than plain maps.
     */
    private val extraRowsType: Type = object : TypeToken<List<ExtraRow>>() {}.type

    init {
        // Loading is asynchronous, so config can still be null right after construction even when
        // a cache exists.
        scope.launch { loadCache() }
    }

    fun update(config: AppConfig) {
        _config.value = config
        // Subscribers see the new value at once, but if the process dies before this write, the
        // older cache stays on disk.
        scope.launch { persistCache(config) }
    }

    private suspend fun loadCache() {
        val prefs = context.appConfigDataStore.data.first()
        // A missing app name means nothing was ever saved, so the load stops and leaves config
        // untouched.
        val appName = prefs[Keys.APP_NAME] ?: return
        val extras = try {
            // A missing or blank string, a JSON null or a parse exception each fall back to an
            // empty list, so a bad extra-rows entry does not drop the rest of the cached config.
            prefs[Keys.EXTRA_ROWS_JSON]?.takeIf { it.isNotBlank() }
                ?.let { gson.fromJson<List<ExtraRow>>(it, extraRowsType) ?: emptyList() }
                ?: emptyList()
        } catch (_: Exception) { emptyList() }
        // The DNS list is never persisted, so a cached config always starts with none. It is only
        // set while no config is there, so a config set by update before the load ends stays.
        _config.compareAndSet(null, AppConfig(
            appName = appName,
            logoUrl = prefs[Keys.LOGO_URL].orEmpty(),
            logoWordmarkUrl = prefs[Keys.LOGO_WORDMARK_URL].orEmpty(),
            primaryColor = prefs[Keys.PRIMARY_COLOR].orEmpty(),
            versionMin = prefs[Keys.VERSION_MIN].orEmpty(),
            apkUrl = prefs[Keys.APK_URL].orEmpty(),
            apkVersion = prefs[Keys.APK_VERSION].orEmpty(),
            dnsList = emptyList(),
            extraRows = extras
        ))
    }

    private suspend fun persistCache(config: AppConfig) {
        // edit applies every assignment in one transaction, so the next load reads either all new
        // fields or all old ones.
        context.appConfigDataStore.edit { prefs ->
            prefs[Keys.APP_NAME] = config.appName
            prefs[Keys.LOGO_URL] = config.logoUrl
            prefs[Keys.LOGO_WORDMARK_URL] = config.logoWordmarkUrl
            prefs[Keys.PRIMARY_COLOR] = config.primaryColor
            prefs[Keys.VERSION_MIN] = config.versionMin
            prefs[Keys.APK_URL] = config.apkUrl
            prefs[Keys.APK_VERSION] = config.apkVersion
            // Read back in loadCache through extraRowsType.
            prefs[Keys.EXTRA_ROWS_JSON] = gson.toJson(config.extraRows)
        }
    }
}
