// Stub: stands in, on 127.0.0.1 only, for every server the app talks to: the panel at
// BuildConfig.PANEL_BASE_URL (PanelStub), the Xtream servers its DNS list names (XtreamStub) and
// the geolocation services ipapi.co and ipwho.is (here). Data comes from stubs/data/*.json.
package stubs

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.annotations.SerializedName
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.imageio.ImageIO

/**
 * One HTTP server on an ephemeral loopback port, and the Xtream server on another. Paths:
 * `/panel/...` (the panel), `/xtream/...` (an Xtream server), `/ipapi.co/...` and `/ipwho.is/...`
 * (geolocation), `/img/...` (posters).
 */
class StubServer private constructor(private val http: HttpServer, private val executor: ExecutorService) {

    val baseUrl = "http://127.0.0.1:${http.address.port}"

    /** The Xtream server listens on a port of its own, so that it can be made unreachable. */
    private var xtreamHttp = listen(0)
    private val xtreamPort = xtreamHttp.address.port

    /** The `dnsUrl` of the stub's Xtream server, as the panel's DNS list names it. */
    val xtreamUrl = "http://127.0.0.1:$xtreamPort/xtream"

    /**
     * false: nothing listens on the Xtream server's port (a TCP connect is refused), as when the
     * ISP blocks every server of the DNS list; true listens there again.
     */
    @Volatile var xtreamReachable = true
        set(value) {
            synchronized(this) {
                if (value == field) return
                field = value
                if (value) xtreamHttp = listen(xtreamPort) else xtreamHttp.stop(0)
            }
        }

    /** The value for the system property [HOST_MAP_PROPERTY]: each remote host to its stub path. */
    val hostMap = "$PANEL_HOST=$baseUrl/panel,ipapi.co=$baseUrl/ipapi.co,ipwho.is=$baseUrl/ipwho.is"

    /** false: both geolocation services answer 503. */
    @Volatile var geoAvailable = true

    /** false: the panel answers 503, as when it can't be reached. */
    @Volatile var panelAvailable = true

    private val data = StubData()
    private val panel = PanelStub(data, baseUrl, xtreamUrl, "http://127.0.0.1:${unusedPort()}/xtream")
    /** Stream ids the Xtream server refuses (503) while they are listed here. */
    val refusedStreams: MutableSet<Int> = ConcurrentHashMap.newKeySet()

    /** Category ids whose movie and series listings answer 503 while they are listed here. */
    val failingCategories: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** Length in seconds of the streams listed here; the others last 3 s. */
    val streamSeconds: MutableMap<Int, Int> = ConcurrentHashMap()

    /** Streams served as Matroska with two audio tracks (Spanish, the default, and English) instead of WAV. */
    val dualAudioStreams: MutableSet<Int> = ConcurrentHashMap.newKeySet()

    private val xtream = XtreamStub(data, baseUrl, this)

    /** DNS reports the app sent to the panel, oldest first. */
    val dnsReports: List<DnsReport> get() = panel.reports.toList()

    /** Sets [HOST_MAP_PROPERTY] so that the app's network code reaches this server. */
    fun applyHostMap() {
        System.setProperty(HOST_MAP_PROPERTY, hostMap)
    }

    fun stop() {
        if (System.getProperty(HOST_MAP_PROPERTY) == hostMap) System.clearProperty(HOST_MAP_PROPERTY)
        http.stop(0)
        if (xtreamReachable) xtreamHttp.stop(0)
        executor.shutdownNow()
    }

    private fun listen(port: Int) = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
        executor = this@StubServer.executor
        createContext("/") { handle(it) }
        start()
    }

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val path = exchange.requestURI.path.replace(Regex("/+"), "/")
            val root = path.substringAfter('/').substringBefore('/')
            val rest = path.removePrefix("/$root")
            when (root) {
                "panel" -> if (!panelAvailable) Reply.json(503, mapOf("error" to "service_unavailable")) else panel.handle(exchange.requestMethod, rest, exchange.requestBody.readBytes().decodeToString())
                "xtream" -> xtream.handle(rest, query(exchange.requestURI.rawQuery))
                "ipapi.co", "ipwho.is" -> geo(root, rest, exchange.remoteAddress.address.hostAddress)
                "img" -> Reply(200, png(path), "image/png")
                else -> Reply.json(404, mapOf("error" to "not_found"))
            }
        } catch (e: Exception) {
            Reply.json(500, mapOf("error" to e.toString()))
        }
        send(exchange, reply)
    }

    /** Answers like ipapi.co (`/json/`, `/{ip}/json/`) or ipwho.is (`/`, `/{ip}`); no IP means the caller's. */
    private fun geo(service: String, rest: String, callerIp: String): Reply {
        if (!geoAvailable) return Reply.json(503, mapOf("error" to "service_unavailable"))
        val parts = rest.split('/').filter { it.isNotEmpty() }
        val ip = when {
            service == "ipwho.is" && parts.size <= 1 -> parts.firstOrNull() ?: callerIp
            service == "ipapi.co" && parts.lastOrNull() == "json" && parts.size <= 2 ->
                parts.takeIf { it.size == 2 }?.first() ?: callerIp
            else -> return Reply.json(404, mapOf("error" to "not_found"))
        }
        val place = data.countries[ip]?.asJsonObject
        val code = place?.get("code")?.asString
        val name = place?.get("name")?.asString
        return Reply.json(200, when {
            service == "ipwho.is" && place == null -> mapOf("ip" to ip, "success" to false, "message" to "Invalid IP address")
            service == "ipwho.is" -> mapOf("ip" to ip, "success" to true, "type" to "IPv4", "country" to name, "country_code" to code)
            place == null -> mapOf("ip" to ip, "error" to true, "reason" to "Invalid IP Address")
            else -> mapOf("ip" to ip, "country" to code, "country_code" to code, "country_name" to name)
        })
    }

    companion object {
        const val HOST_MAP_PROPERTY = "lmp.hostMap"
        private const val PANEL_HOST = "api.panel.example"

        fun start(): StubServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            val executor = Executors.newCachedThreadPool { Thread(it, "stub-http").apply { isDaemon = true } }
            val server = StubServer(http, executor)
            http.executor = executor
            http.createContext("/") { server.handle(it) }
            http.start()
            return server
        }
    }
}

/** Starts the stub alone and prints the value for `-Dlmp.hostMap`; runs until stopped. */
fun main() {
    val server = StubServer.start()
    println("${StubServer.HOST_MAP_PROPERTY}=${server.hostMap}")
    println("Xtream server: ${server.xtreamUrl}")
    Thread.currentThread().join()
}

/** One DNS report as the panel receives it (`POST api/public/dns/report`). */
data class DnsReport(
    @SerializedName("dns_id") val dnsId: Int,
    @SerializedName("device_id") val deviceId: String?,
    @SerializedName("worked") val worked: Boolean,
    @SerializedName("error") val error: String?,
    @SerializedName("username") val username: String?,
    @SerializedName("device_type") val deviceType: String?,
)

internal class Reply(val status: Int, val body: ByteArray, val type: String, val ranged: Boolean = false) {
    companion object {
        fun json(status: Int, value: Any?) =
            Reply(status, gson.toJson(value).toByteArray(), "application/json; charset=utf-8")
    }
}

internal val gson = GsonBuilder().disableHtmlEscaping().create()

internal class Account(
    val username: String,
    val password: String,
    val status: String,
    val expiresInDays: Int,
    val trial: Boolean,
    val maxConnections: Int,
    val vpn: Boolean,
    val forceVpn: Boolean,
    val revoked: Boolean,
) {
    fun expDate(now: Long) = now + expiresInDays * 86_400L

    /** The stored status, or "Expired" once an active account's expiry has passed. */
    fun statusAt(now: Long) = if (status == "Active" && expDate(now) <= now) "Expired" else status

    fun hasVpn(now: Long) = vpn && statusAt(now) == "Active"
}

internal class VpnServer(val id: Int, val name: String, val endpoint: String, val publicKey: String)

/** The data files, read once; [now] (epoch seconds) anchors every relative expiry. */
internal class StubData {
    val now = System.currentTimeMillis() / 1000
    val accounts = gson.fromJson(text("accounts.json"), Array<Account>::class.java).associateBy { it.username }
    val vpnServers = gson.fromJson(text("vpn-servers.json"), Array<VpnServer>::class.java).toList()
    val countries: JsonObject = JsonParser.parseString(text("ip-countries.json")).asJsonObject
    val catalog: JsonObject = JsonParser.parseString(text("catalog.json")).asJsonObject

    fun text(name: String) = StubData::class.java.getResource("/stubs/$name")!!.readText()
}

private val RANGE = Regex("bytes=(\\d+)-(\\d*)")

/** Writes [reply]; a ranged reply honours a `Range: bytes=a-b` header with 206 or 416. */
private fun send(exchange: HttpExchange, reply: Reply) {
    var status = reply.status
    var body = reply.body
    exchange.responseHeaders.add("Content-Type", reply.type)
    val range = RANGE.matchEntire(exchange.requestHeaders.getFirst("Range").orEmpty())
    if (reply.ranged) exchange.responseHeaders.add("Accept-Ranges", "bytes")
    if (reply.ranged && range != null) {
        val first = range.groupValues[1].toInt()
        val last = (range.groupValues[2].toIntOrNull() ?: Int.MAX_VALUE).coerceAtMost(body.size - 1)
        if (first > last) {
            status = 416
            exchange.responseHeaders.add("Content-Range", "bytes */${body.size}")
            body = ByteArray(0)
        } else {
            status = 206
            exchange.responseHeaders.add("Content-Range", "bytes $first-$last/${body.size}")
            body = body.copyOfRange(first, last + 1)
        }
    }
    exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
    exchange.responseBody.use { it.write(body) }
}

private fun query(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }
    .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }

/** A plain poster whose colour depends on [path]. */
private fun png(path: String): ByteArray {
    val image = BufferedImage(120, 180, BufferedImage.TYPE_INT_RGB)
    image.createGraphics().apply { color = Color(path.hashCode() or 0x404040); fillRect(0, 0, 120, 180); dispose() }
    return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
}

/** A loopback port that nothing listens on (taken from the system, then released). */
private fun unusedPort() = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
