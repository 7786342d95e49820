package com.zalratra.tv.data.network.models

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

/**
 * Reads a value that may arrive either as a single string ("abc") or as an
 * array (["abc"]). An array yields its first element when that is a primitive;
 * null and any other shape yield an empty string.
 */
class StringOrArrayDeserializer : JsonDeserializer<String> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): String {
        if (json.isJsonNull) return ""
        // Numbers and booleans come back in their string form.
        if (json.isJsonPrimitive) return json.asString
        if (json.isJsonArray) {
            val arr = json.asJsonArray
            // An empty array, or one whose first element is an object or nested array, falls
            // through to the empty string.
            if (arr.size() > 0 && arr[0].isJsonPrimitive) return arr[0].asString
        }
        return ""
    }
}
