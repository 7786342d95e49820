package com.zalratra.tv.data.network.models

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

/**
 * Reads an Int that may arrive as a JSON number or as a numeric string. Blank, unparsable and
 * non-primitive values give 0.
 */
class IntOrStringDeserializer : JsonDeserializer<Int> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Int {
        if (!json.isJsonPrimitive) return 0
        // Input is trimmed, so " 42 " gives 42. "4.5", "abc" and values beyond the Int range give
        // 0.
        return json.asString.trim().toIntOrNull() ?: 0
    }
}
