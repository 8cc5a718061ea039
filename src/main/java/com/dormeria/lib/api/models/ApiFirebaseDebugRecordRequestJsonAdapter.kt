/*
 * Reads and writes ApiFirebaseDebugRecordRequest as a JSON object with a string "path" and a
 * nested "payload". The payload is delegated to whatever adapter Moshi supplies for
 * ApiFirebaseDebugRecordRequest.Payload. Both keys are required and non-null, and any other keys
 * are skipped.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiFirebaseDebugRecordRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ApiFirebaseDebugRecordRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("path", "payload")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "path")

    /**
     * The nested payload's own format is decided entirely by the adapter Moshi resolves for
     * Payload, not by this class.
     */
    private val payloadAdapter: JsonAdapter<ApiFirebaseDebugRecordRequest.Payload> = moshi.adapter(ApiFirebaseDebugRecordRequest.Payload::class.java, emptySet(), "payload")

    /**
     * A JSON null for either key throws unexpectedNull at once, while a missing key throws only
     * after endObject.
     */
    override fun fromJson(reader: JsonReader): ApiFirebaseDebugRecordRequest {
        var path: String? = null
        var payload: ApiFirebaseDebugRecordRequest.Payload? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> path = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("path", "path", reader)
                1 -> payload = payloadAdapter.fromJson(reader) ?: throw Util.unexpectedNull("payload", "payload", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and the value keeps the reader aligned for the next
                    // hasNext check.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object holding only "path" fails here with missingProperty for "payload".
        return ApiFirebaseDebugRecordRequest(
                path = path ?: throw Util.missingProperty("path", "path", reader),
                payload = payload ?: throw Util.missingProperty("payload", "payload", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiFirebaseDebugRecordRequest?) {
        if (value == null) {
            // Writing a null request needs a nullSafe() wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("path")
        stringAdapter.toJson(writer, value.path)
        writer.name("payload")
        payloadAdapter.toJson(writer, value.payload)
        writer.endObject()
    }

    /**
     * 51 is 21 characters for "GeneratedJsonAdapter(", 29 for the type name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("ApiFirebaseDebugRecordRequest").append(')')
    }
}
