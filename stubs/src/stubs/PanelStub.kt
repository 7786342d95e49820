// Stub: stands in for the panel at BuildConfig.PANEL_BASE_URL (PanelApi): app config with the DNS
// list, DNS reports, VPN access checks and WireGuard provisioning.
package stubs

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.wireguard.crypto.KeyPair
import java.time.Instant
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Answers `api/public/...`. The DNS list of app-config.json names the stub's own Xtream server
 * (`{xtream}`) and one where nothing listens (`{unreachable}`), both filled in at serve time.
 */
internal class PanelStub(
    private val data: StubData,
    baseUrl: String,
    xtreamUrl: String,
    unreachableUrl: String,
) {
    val reports = CopyOnWriteArrayList<DnsReport>()

    private val appConfig = data.text("app-config.json")
        .replace("{base}", baseUrl)
        .replace("{xtream}", xtreamUrl)
        .replace("{unreachable}", unreachableUrl)

    private val dnsIds = JsonParser.parseString(appConfig).asJsonObject["dns_list"].asJsonArray
        .map { it.asJsonObject["id"].asInt }.toSet()

    /** Per user: the WireGuard address (stable) and the server last provisioned. */
    private val addresses = mutableMapOf<String, String>()
    private val currentServer = mutableMapOf<String, Int>()

    fun handle(method: String, path: String, body: String): Reply = when ("$method $path") {
        "GET /api/public/app-config" -> Reply(200, appConfig.toByteArray(), "application/json; charset=utf-8")
        "POST /api/public/dns/report" -> report(body)
        "POST /api/public/vpn/check-access" -> checkAccess(body)
        "POST /api/public/vpn/provision" -> provision(body)
        else -> Reply.json(404, mapOf("error" to "not_found"))
    }

    private fun report(body: String): Reply {
        val report = gson.fromJson(body, DnsReport::class.java)
        if (report.dnsId !in dnsIds) return Reply.json(400, mapOf("ok" to false, "message" to "unknown dns_id"))
        reports += report
        return Reply.json(200, mapOf("ok" to true, "message" to "recorded"))
    }

    private fun checkAccess(body: String): Reply {
        val username = gson.fromJson(body, JsonObject::class.java)["username"]?.asString.orEmpty()
        val account = data.accounts[username]
        val hasVpn = account?.hasVpn(data.now) == true
        val forced = hasVpn && account?.forceVpn == true
        val reason = when {
            account == null -> "unknown_user"
            !account.vpn -> "not_included"
            !hasVpn -> "account_" + account.statusAt(data.now).lowercase()
            account.revoked -> "revoked"
            else -> null
        }
        return Reply.json(200, mapOf(
            "hasVpn" to hasVpn,
            "expiresAt" to account?.takeIf { hasVpn }?.let { Instant.ofEpochSecond(it.expDate(data.now)).toString() },
            "mode" to if (!hasVpn) "none" else if (forced) "forced" else "optional",
            "reason" to reason,
            "forceVpn" to forced,
        ))
    }

    /**
     * 403 `no_vpn` or `revoked`, 409 `all_tried` when every server is excluded; otherwise fresh
     * keys, the user's address and server (another one when `force_repick` is true).
     */
    private fun provision(body: String): Reply {
        val request = gson.fromJson(body, JsonObject::class.java)
        val username = request["username"]?.asString.orEmpty()
        val forceRepick = request["force_repick"]?.takeUnless { it.isJsonNull }?.asBoolean == true
        val excluded = request["exclude_server_ids"]?.takeUnless { it.isJsonNull }?.asJsonArray
            ?.map { it.asInt }.orEmpty()
        val account = data.accounts[username]
        if (account == null || !account.hasVpn(data.now)) return Reply.json(403, mapOf("error" to "no_vpn"))
        if (account.revoked) return Reply.json(403, mapOf("error" to "revoked"))
        synchronized(this) {
            val current = currentServer[username]
            val open = data.vpnServers.filter { it.id !in excluded && !(forceRepick && it.id == current) }
            val server = open.firstOrNull { it.id == current } ?: open.firstOrNull()
                ?: return Reply.json(409, mapOf("error" to "all_tried"))
            currentServer[username] = server.id
            val address = addresses.getOrPut(username) { "10.66.0.${addresses.size + 2}/32" }
            val keys = KeyPair()
            return Reply.json(200, mapOf(
                "privateKey" to keys.privateKey.toBase64(),
                "address" to address,
                "dns" to listOf("10.66.0.1"),
                "serverId" to server.id,
                "serverName" to server.name,
                "serverPublicKey" to server.publicKey,
                "endpoint" to server.endpoint,
                "allowedIps" to "0.0.0.0/0",
                "persistentKeepalive" to 25,
            ))
        }
    }
}
