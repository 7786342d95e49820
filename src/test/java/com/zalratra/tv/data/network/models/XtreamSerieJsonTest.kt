package com.zalratra.tv.data.network.models

import com.google.gson.Gson
import com.zalratra.tv.data.mapper.toDomain
import com.zalratra.tv.data.mapper.toEntity
import org.junit.Assert.assertEquals
import org.junit.Test

class XtreamSerieJsonTest {
    /**
     * Wraps the given JSON value as backdrop_path in a minimal series object, so only that field
     * varies between calls.
     */
    private fun backdrop(json: String): String =
        Gson().fromJson(
            """{"series_id":1,"name":"S","category_id":"2","cover":"c","backdrop_path":$json}""",
            XtreamSerie::class.java
        ).backdropUrl

    @Test
    fun backdropIsReadAsStringOrFirstArrayElement() {
        assertEquals("http://img/a.jpg", backdrop("\"http://img/a.jpg\""))
        // For an array, the first element is kept and the rest ignored.
        assertEquals("http://img/b.jpg", backdrop("[\"http://img/b.jpg\",\"http://img/c.jpg\"]"))
        // An empty array, or one whose first element is not a string, gives "".
        assertEquals("", backdrop("[]"))
        assertEquals("", backdrop("[{\"url\":\"x\"}]"))
    }

    @Test
    fun fieldsTheServerLeavesOutKeepTheirDefaults() {
        val gson = Gson()
        val config = gson.fromJson("""{"app_name":"A","logo_url":"l","primary_color":"#000","version_min":"1.0.0","dns_list":[]}""", AppConfigResponse::class.java)
        assertEquals(emptyList<Any>(), config.toDomain().extraRows)
        val row = gson.fromJson("""{"id":1,"row_type":"movie","keyword":"Drama","display_name":"D","sort_order":1}""", ExtraRowDto::class.java)
        assertEquals("desc", row.orderMode)
        val channel = gson.fromJson("""{"stream_id":7,"name":"C","category_id":"1","stream_icon":""}""", XtreamLiveStream::class.java)
        assertEquals("", channel.tvgId)
        val episode = gson.fromJson("""{"id":9,"season":1,"episode_num":2,"title":"E"}""", XtreamEpisode::class.java)
        assertEquals("mkv", episode.containerExtension)
        val serie = gson.fromJson("""{"series_id":3,"name":"S","category_id":"2","cover":"c"}""", XtreamSerie::class.java)
        // With no last-modified field in the JSON, the entity gets 0.
        assertEquals(0L, serie.toEntity("Drama").lastModified)
    }
}
