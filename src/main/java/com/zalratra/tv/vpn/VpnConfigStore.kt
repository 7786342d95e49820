/*
 * Keeps one VpnConfig as JSON under a single key in the private SharedPreferences file
 * "zalratra_vpn". save overwrites the previous config, and clear removes it. Both use apply, which
 * writes to disk in the background.
 */
package com.zalratra.tv.vpn

import android.content.Context
import com.google.gson.Gson
import com.zalratra.tv.domain.model.VpnConfig
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/** The last VPN config that brought the tunnel up, kept across restarts. */
@Singleton
class VpnConfigStore @Inject constructor(
    @ApplicationContext context: Context,
    private val gson: Gson,
) {
    private val prefs = context.getSharedPreferences("zalratra_vpn", Context.MODE_PRIVATE)

    /**
     * JSON that fails to parse gives null, the same as when nothing is saved.
     */
    fun load(): VpnConfig? = prefs.getString(KEY, null)?.let { runCatching { gson.fromJson(it, VpnConfig::class.java) }.getOrNull() }

    fun save(config: VpnConfig) {
        prefs.edit().putString(KEY, gson.toJson(config)).apply()
    }

    fun clear() {
        prefs.edit().remove(KEY).apply()
    }

    private companion object {
        const val KEY = "config"
    }
}
