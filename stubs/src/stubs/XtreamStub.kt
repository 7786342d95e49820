// Stub: stands in for the Xtream servers that the panel's DNS list names: player_api.php (account
// and catalogue, from accounts.json and catalog.json) and the live, movie and episode streams,
// served as short WAV tones that the stub writes itself.
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.sin

/**
 * Wrong credentials: `auth` 0 without an action, 401 with one or on a stream. An account that is
 * not active gets 403 on actions and streams. Unknown stream ids get 404.
 */
internal class XtreamStub(private val data: StubData, private val baseUrl: String, private val server: StubServer) {

    private val catalog = data.catalog

    private val liveIds = ids("live_streams", "stream_id")
    private val movieIds = ids("vod_streams", "stream_id")
    private val episodeIds = items("series").flatMap { serie ->
        serie["seasons"].asJsonObject.entrySet().flatMap { (_, episodes) -> episodes.asJsonArray.map { it.asJsonObject["id"].asInt } }
    }.toSet()

    fun handle(path: String, query: Map<String, String>): Reply {
        if (path == "/player_api.php") return api(query)
        val parts = path.trim('/').split('/')
        if (parts.size != 4) return Reply.json(404, mapOf("error" to "not_found"))
        val (kind, username, password, file) = parts
        denial(username, password)?.let { return it }
        val id = file.substringBefore('.').toIntOrNull()
        val known = when (kind) {
            "live" -> liveIds
            "movie" -> movieIds
            "series" -> episodeIds
            else -> emptySet()
        }
        if (id == null || id !in known) return Reply.json(404, mapOf("error" to "not_found"))
        if (id in server.refusedStreams) return Reply.json(503, mapOf("error" to "stream_refused"))
        val seconds = server.streamSeconds[id] ?: 3
        if (id in server.dualAudioStreams) return Reply(200, dualAudio(id, seconds), "video/x-matroska", ranged = true)
        return Reply(200, tone(id, seconds), "audio/wav", ranged = true)
    }

    private fun api(query: Map<String, String>): Reply {
        val username = query["username"].orEmpty()
        val password = query["password"].orEmpty()
        val action = query["action"].orEmpty()
        if (action.isEmpty()) {
            val account = data.accounts[username]?.takeIf { it.password == password }
                ?: return Reply.json(200, mapOf("user_info" to mapOf("auth" to 0)))
            return Reply.json(200, mapOf("user_info" to userInfo(account), "server_info" to serverInfo()))
        }
        denial(username, password)?.let { return it }
        val category = query["category_id"].orEmpty()
        // An action whose category_id is listed in server.failingCategories always gets 503, and a
        // stream id in server.refusedStreams gets 503 as well; these failures are switched on from
        // StubServer, which a real Xtream server has no equivalent for.
        if (category in server.failingCategories) return Reply.json(503, mapOf("error" to "category_unavailable"))
        return when (action) {
            "get_live_categories" -> Reply.json(200, catalog["live_categories"])
            "get_vod_categories" -> Reply.json(200, catalog["vod_categories"])
            "get_series_categories" -> Reply.json(200, catalog["series_categories"])
            "get_live_streams" -> Reply.json(200, listing("live_streams", category) { item, id ->
                item.addProperty("stream_type", "live")
                item.addProperty("stream_icon", image("live", id))
            })
            "get_vod_streams" -> Reply.json(200, listing("vod_streams", category) { item, id ->
                item.remove("info")
                item.addProperty("stream_type", "movie")
                item.addProperty("stream_icon", image("movie", id))
                item.add("backdrop_path", backdrops(id))
            })
            "get_series" -> Reply.json(200, listing("series", category) { item, id ->
                item.remove("seasons")
                item.remove("info")?.asJsonObject?.entrySet()?.forEach { (key, value) -> item.add(key, value) }
                item.addProperty("cover", image("series", id))
                item.add("backdrop_path", backdrops(id))
            })
            "get_vod_info" -> Reply.json(200, vodInfo(query["vod_id"]?.toIntOrNull()))
            "get_series_info" -> Reply.json(200, seriesInfo(query["series_id"]?.toIntOrNull()))
            else -> Reply.json(400, mapOf("error" to "unknown action"))
        }
    }

    /** null when the credentials are right and the account is active. */
    private fun denial(username: String, password: String): Reply? {
        val account = data.accounts[username]?.takeIf { it.password == password }
            ?: return Reply.json(401, mapOf("user_info" to mapOf("auth" to 0)))
        val status = account.statusAt(data.now)
        return if (status == "Active") null else Reply.json(403, mapOf("user_info" to mapOf("auth" to 1, "status" to status)))
    }

    /**
     * The account's open connections are always reported as "0" and its creation time as always 90
     * days before data.now, where a real Xtream panel reports the actual count of open connections
     * and the real creation date.
     */
    private fun userInfo(account: Account) = mapOf(
        "username" to account.username,
        "password" to account.password,
        "message" to "",
        "auth" to 1,
        "status" to account.statusAt(data.now),
        "exp_date" to account.expDate(data.now).toString(),
        "is_trial" to if (account.trial) "1" else "0",
        "active_cons" to "0",
        "created_at" to (data.now - 90 * 86_400L).toString(),
        "max_connections" to account.maxConnections.toString(),
        "allowed_output_formats" to listOf("ts", "m3u8"),
    )

    private fun serverInfo() = mapOf(
        "url" to "127.0.0.1",
        "port" to baseUrl.substringAfterLast(':'),
        "https_port" to "",
        "server_protocol" to "http",
        "timezone" to "America/Guayaquil",
        "timestamp_now" to System.currentTimeMillis() / 1000,
    )

    /** get_vod_info: `info` (detail, images, rating) and `movie_data`; `{}` for an unknown id. */
    private fun vodInfo(id: Int?): JsonObject {
        val movie = items("vod_streams").firstOrNull { it["stream_id"].asInt == id } ?: return JsonObject()
        val movieId = movie["stream_id"].asInt
        val info = movie["info"].asJsonObject.deepCopy().apply {
            add("name", movie["name"])
            addProperty("movie_image", image("movie", movieId))
            addProperty("cover_big", image("movie", movieId))
            add("backdrop_path", backdrops(movieId))
            add("rating", movie["rating"])
        }
        val movieData = JsonObject().apply {
            for (key in listOf("stream_id", "name", "added", "category_id", "container_extension")) add(key, movie[key])
        }
        return JsonObject().apply {
            add("info", info)
            add("movie_data", movieData)
        }
    }

    /** get_series_info: `seasons`, `info` and `episodes` keyed by season number; `{}` for an unknown id. */
    private fun seriesInfo(id: Int?): JsonObject {
        val serie = items("series").firstOrNull { it["series_id"].asInt == id } ?: return JsonObject()
        val serieId = serie["series_id"].asInt
        val info = serie["info"].asJsonObject.deepCopy().apply {
            for (key in listOf("name", "category_id", "rating", "last_modified")) add(key, serie[key])
            addProperty("cover", image("series", serieId))
            add("backdrop_path", backdrops(serieId))
        }
        val seasons = JsonArray()
        val episodes = JsonObject()
        for ((season, list) in serie["seasons"].asJsonObject.entrySet()) {
            seasons.add(JsonObject().apply {
                addProperty("season_number", season.toInt())
                addProperty("name", "Temporada $season")
                addProperty("episode_count", list.asJsonArray.size())
            })
            episodes.add(season, JsonArray().apply {
                list.asJsonArray.forEachIndexed { index, element ->
                    val episode = element.asJsonObject
                    val episodeId = episode["id"].asInt
                    add(JsonObject().apply {
                        addProperty("id", episodeId.toString())
                        addProperty("episode_num", index + 1)
                        addProperty("season", season.toInt())
                        add("title", episode["title"])
                        add("container_extension", serie["container_extension"])
                        add("info", JsonObject().apply {
                            addProperty("movie_image", image("episode", episodeId))
                            add("plot", episode["plot"])
                            add("duration", episode["duration"])
                            add("releasedate", episode["air_date"])
                            add("rating", serie["rating"])
                        })
                    })
                }
            })
        }
        return JsonObject().apply {
            add("seasons", seasons)
            add("info", info)
            add("episodes", episodes)
        }
    }

    /** Copies of the items of [key] in [category] (all when blank), numbered, shaped by [shape]. */
    private fun listing(key: String, category: String, shape: (JsonObject, Int) -> Unit): JsonArray {
        val idKey = if (key == "series") "series_id" else "stream_id"
        val out = JsonArray()
        items(key).filter { category.isEmpty() || it["category_id"].asString == category }.forEachIndexed { index, item ->
            out.add(item.deepCopy().apply {
                addProperty("num", index + 1)
                shape(this, item[idKey].asInt)
            })
        }
        return out
    }

    private fun items(key: String) = catalog[key].asJsonArray.map { it.asJsonObject }

    private fun ids(key: String, idKey: String) = items(key).map { it[idKey].asInt }.toSet()

    private fun image(kind: String, id: Int) = "$baseUrl/img/$kind/$id.png"

    private fun backdrops(id: Int) = JsonArray().apply { add("$baseUrl/img/backdrop/$id.png") }
}

/** [seconds] of 16-bit PCM mono at 8 kHz in a RIFF/WAV file: a sine tone whose pitch depends on [id]. */
internal fun tone(id: Int, seconds: Int = 3): ByteArray {
    val samples = pcm(id, seconds)
    val buffer = ByteBuffer.allocate(44 + samples.size).order(ByteOrder.LITTLE_ENDIAN)
    buffer.put("RIFF".toByteArray()).putInt(36 + samples.size).put("WAVE".toByteArray())
    buffer.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(PCM_RATE).putInt(PCM_RATE * 2)
        .putShort(2).putShort(16)
    buffer.put("data".toByteArray()).putInt(samples.size)
    return buffer.put(samples).array()
}

internal const val PCM_RATE = 8_000

/** [seconds] of little-endian 16-bit mono samples at [PCM_RATE]: a sine whose pitch depends on [id]. */
internal fun pcm(id: Int, seconds: Int): ByteArray {
    val samples = PCM_RATE * seconds
    val hertz = 220.0 + (id % 40) * 20
    val buffer = ByteBuffer.allocate(samples * 2).order(ByteOrder.LITTLE_ENDIAN)
    for (i in 0 until samples) buffer.putShort((sin(2 * PI * hertz * i / PCM_RATE) * 8_000).toInt().toShort())
    return buffer.array()
}
