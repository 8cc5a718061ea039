/*
 * Reads and writes ApiArea as a JSON object with the keys type and coordinates. fromJson collects
 * both values while scanning the object and skips unknown keys, then builds the area only if
 * neither key was absent. toJson always writes both keys, in the same order.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ApiAreaJsonAdapter(moshi: Moshi) : JsonAdapter<ApiArea>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "coordinates")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet<Annotation>(), "type")

    /**
     * The innermost element type is the object type of Double because a generic List cannot hold
     * the primitive double. The resulting adapter reads coordinates as four nested JSON arrays of
     * numbers, for example [[[[1.0, 2.0]]]].
     */
    private val listOfListOfListOfListOfDoubleAdapter: JsonAdapter<List<List<List<List<Double>>>>> = moshi.adapter(Types.newParameterizedType(List::class.java, Types.newParameterizedType(List::class.java, Types.newParameterizedType(List::class.java, Types.newParameterizedType(List::class.java, Double::class.javaObjectType)))), emptySet<Annotation>(), "coordinates")

    override fun fromJson(reader: JsonReader): ApiArea {
        var type: String? = null
        var coordinates: List<List<List<List<Double>>>>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                // An explicit null for either key fails immediately, while a missing key is
                // detected only after endObject, in the constructor call below.
                1 -> coordinates = listOfListOfListOfListOfDoubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coordinates", "coordinates", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiArea(
                type = type ?: throw Util.missingProperty("type", "type", reader),
                coordinates = coordinates ?: throw Util.missingProperty("coordinates", "coordinates", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiArea?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("coordinates")
        listOfListOfListOfListOfDoubleAdapter.toJson(writer, value.coordinates)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 22 + 7 = 29 is exactly the length of "GeneratedJsonAdapter(ApiArea)" (21
        // + 7 + 1 characters).
        return buildString(22 + 7) {
            append("GeneratedJsonAdapter(").append("ApiArea").append(')')
        }
    }
}
