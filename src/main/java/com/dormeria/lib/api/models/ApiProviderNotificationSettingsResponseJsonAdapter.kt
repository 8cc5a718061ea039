/*
 * Converts ApiProviderNotificationSettingsResponse to and from a JSON object with the keys id,
 * type, name and channels, all four of them required. fromJson gathers values into nullable locals
 * as the keys arrive and skips unknown keys. It builds the response only after the closing brace.
 * toJson writes the four keys in the options table's order.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import types.NotificationChannel

internal class ApiProviderNotificationSettingsResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiProviderNotificationSettingsResponse>() {
    /**
     * Indices 0 to 3 from this table must line up with the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "name", "channels")

    /**
     * This one String adapter serves id, type and name alike.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id",
    )

    private val channelsAdapter: JsonAdapter<List<NotificationChannel>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            NotificationChannel::class.java,
        ),
        emptySet(),
        "channels",
    )

    override fun toString(): String = "GeneratedJsonAdapter(ApiProviderNotificationSettingsResponse)"

    /**
     * A key sent with JSON null fails inside the loop through unexpectedNull, and a key never sent
     * fails after endObject through missingProperty. For example,
     * {"id":"a","type":"t","channels":[]} reads without trouble until the constructor call, which
     * then reports name as missing; an empty channels array is accepted.
     */
    override fun fromJson(reader: JsonReader): ApiProviderNotificationSettingsResponse {
        var id: String? = null
        var type: String? = null
        var name: String? = null
        var channels: List<NotificationChannel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id",
                    "id",
                    reader,
                )

                1 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "type",
                    "type",
                    reader,
                )

                2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "name",
                    "name",
                    reader,
                )

                3 ->
                    channels = channelsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "channels",
                        "channels",
                        reader,
                    )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must be skipped as well as the name, so the reader stays
                    // positioned at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiProviderNotificationSettingsResponse(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            channels = channels ?: throw Util.missingProperty("channels", "channels", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        response: ApiProviderNotificationSettingsResponse?
    ) {
        // A null response throws instead of writing JSON null.
        if (response == null) {
            throw NullPointerException(
                "value_ was null! Wrap in " +
                    ".nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, response.id)
        writer.name("type")
        stringAdapter.toJson(writer, response.type)
        writer.name("name")
        stringAdapter.toJson(writer, response.name)
        writer.name("channels")
        channelsAdapter.toJson(writer, response.channels)
        writer.endObject()
    }
}
