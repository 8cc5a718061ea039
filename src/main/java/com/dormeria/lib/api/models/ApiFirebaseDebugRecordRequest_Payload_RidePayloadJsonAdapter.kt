/*
 * Maps the ride payload of a debug record to and from a JSON object with three string keys:
 * updated_at, randomized_value and debug_id. A single String adapter serves all three fields.
 * Parsing collects the values in any order, skips unknown keys, and requires all three to be
 * present and non-null. Writing emits the keys in the fixed order of options.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiFirebaseDebugRecordRequest_Payload_RidePayloadJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiFirebaseDebugRecordRequest.Payload.RidePayload>() {
    /**
     * selectName returns 0, 1 or 2 following this order, and the when branches in fromJson depend
     * on that numbering.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("updated_at", "randomized_value", "debug_id")

    /**
     * The "updatedAt" argument only names the property for Moshi's lookup, and this same adapter
     * is reused for randomizedValue and debugId.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "updatedAt")

    override fun fromJson(reader: JsonReader): ApiFirebaseDebugRecordRequest.Payload.RidePayload {
        var updatedAt: String? = null
        var randomizedValue: String? = null
        var debugId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Because a string adapter is used, updated_at is kept as raw text and its format
                // is not checked.
                0 ->
                    updatedAt = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("updatedAt", "updated_at", reader)

                1 ->
                    randomizedValue = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("randomizedValue", "randomized_value", reader)

                2 ->
                    debugId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("debugId", "debug_id", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys, including nested structures, are consumed and dropped.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are reported in declaration order, so when several are absent, the error
        // names the first one checked, updatedAt.
        return ApiFirebaseDebugRecordRequest.Payload.RidePayload(
            updatedAt = updatedAt
                ?: throw Util.missingProperty("updatedAt", "updated_at", reader),
            randomizedValue = randomizedValue
                ?: throw Util.missingProperty("randomizedValue", "randomized_value", reader),
            debugId = debugId
                ?: throw Util.missingProperty("debugId", "debug_id", reader)
        )
    }

    /**
     * All three values are non-null strings, so each key is always written with a string value.
     */
    override fun toJson(writer: JsonWriter, value: ApiFirebaseDebugRecordRequest.Payload.RidePayload?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("updated_at")
        stringAdapter.toJson(writer, value.updatedAt)
        writer.name("randomized_value")
        stringAdapter.toJson(writer, value.randomizedValue)
        writer.name("debug_id")
        stringAdapter.toJson(writer, value.debugId)
        writer.endObject()
    }

    /**
     * The capacity of 71 is 21 characters for "GeneratedJsonAdapter(", 49 for the dotted type name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(71) {
        append("GeneratedJsonAdapter(")
            .append("ApiFirebaseDebugRecordRequest.Payload.RidePayload").append(')')
    }
}
