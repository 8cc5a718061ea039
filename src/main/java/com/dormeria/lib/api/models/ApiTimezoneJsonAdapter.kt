/*
 * Serializes ApiTimezone as a one-key object {"identifier": ...} and parses it back, requiring a
 * non-null identifier string. Unknown keys are skipped, so an object with extra fields still
 * parses as long as identifier is present.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiTimezoneJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiTimezone>() {
    private val options: JsonReader.Options = JsonReader.Options.of("identifier")

    private val identifierAdapter: JsonAdapter<String> =
        moshi.adapter(kotlin.String::class.java, emptySet(), "identifier")

    /**
     * 33 = 21 for "GeneratedJsonAdapter(", 11 for "ApiTimezone" and 1 for ")".
     */
    override fun toString(): String = buildString(33) { append("GeneratedJsonAdapter(").append("ApiTimezone").append(')') }
    override fun toJson(writer: JsonWriter, value: ApiTimezone?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("identifier")
        identifierAdapter.toJson(writer, value.identifier)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): ApiTimezone {
        var identifier: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit "identifier": null fails at once here, while a missing key is only
                // detected after endObject.
                0 -> identifier = identifierAdapter.fromJson(reader) ?: throw Util.unexpectedNull("identifier",
                        "identifier", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {} the loop never runs, and missingProperty is thrown for identifier.
        return ApiTimezone(
                identifier = identifier ?: throw Util.missingProperty("identifier", "identifier", reader)
        )
    }
}
