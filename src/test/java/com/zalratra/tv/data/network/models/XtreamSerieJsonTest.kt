package com.zalratra.tv.data.network.models

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test

class XtreamSerieJsonTest {
    private fun backdrop(json: String): String =
        Gson().fromJson(
            """{"series_id":1,"name":"S","category_id":"2","cover":"c","backdrop_path":$json}""",
            XtreamSerie::class.java
        ).backdropUrl

    @Test
    fun backdropIsReadAsStringOrFirstArrayElement() {
        assertEquals("http://img/a.jpg", backdrop("\"http://img/a.jpg\""))
        assertEquals("http://img/b.jpg", backdrop("[\"http://img/b.jpg\",\"http://img/c.jpg\"]"))
        assertEquals("", backdrop("[]"))
        assertEquals("", backdrop("[{\"url\":\"x\"}]"))
    }
}
