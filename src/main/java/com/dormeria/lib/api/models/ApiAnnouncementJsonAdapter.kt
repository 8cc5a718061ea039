/*
 * Converts ApiAnnouncement objects to and from a JSON object with snake_case keys. Reading walks
 * the object once and sends each key, by its position in options, to one of the delegate adapters.
 * The values are held in local nullables, and only after endObject does the code check that every
 * required key appeared and build the object. Writing emits the same ten keys in a fixed order.
 * The delegate adapters are fetched from the Moshi instance once, in the constructor, and reused
 * on every call.
 */
package com.dormeria.lib.api.models

import java.time.Instant
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiAnnouncementJsonAdapter(moshi: Moshi) : JsonAdapter<ApiAnnouncement>() {
    /**
     * The order of these names is what the when branches in fromJson rely on: selectName returns
     * the index of the matched name, so starts_at maps to 3 and additional_information_url to 9.
     * Reordering this list without reordering the branches would route values into the wrong
     * fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "text", "starts_at",
      "ends_at", "severity", "created_at", "updated_at", "show_on_every_app_start", "additional_information_url")
    /**
     * This adapter is shared by id, title and text, even though it was requested under the name
     * id.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    /**
     * Moshi has no built-in adapter for java.time.Instant, so this lookup needs one registered on
     * the Moshi instance; the same adapter serves all four timestamp fields.
     */
    private val instantAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java, emptySet(),
            "startsAt")
    private val severityAdapter: JsonAdapter<ApiAnnouncement.Severity> = moshi.adapter(ApiAnnouncement.Severity::class.java, emptySet(),
            "severity")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
            emptySet(), "showOnEveryAppStart")
    /**
     * Typed as nullable because additional_information_url is the only optional field, so its
     * value is stored as read with no null check.
     */
    private val additionalUrlAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "additionalInformationUrl")


    override fun fromJson(reader: JsonReader): ApiAnnouncement {
        // Each field starts as null, so after the loop a null means the key never appeared; a
        // duplicate key simply overwrites the earlier value.
        var id: String? = null
        var title: String? = null
        var text: String? = null
        var startsAt: Instant? = null
        var endsAt: Instant? = null
        var severity: ApiAnnouncement.Severity? = null
        var createdAt: Instant? = null
        var updatedAt: Instant? = null
        var showOnEveryAppStart: Boolean? = null
        var additionalUrl: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present with a JSON null value fails here at once, naming both the
                // Kotlin property and the JSON key; an absent key is caught only after the loop.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)

                1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
                        reader)

                2 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text",
                        reader)

                3 -> startsAt = instantAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startsAt",
                        "starts_at", reader)

                4 -> endsAt = instantAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endsAt",
                        "ends_at", reader)

                5 -> severity = severityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("severity",
                        "severity", reader)

                6 -> createdAt = instantAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
                        "created_at", reader)

                7 -> updatedAt = instantAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updatedAt",
                        "updated_at", reader)

                8 -> showOnEveryAppStart = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("showOnEveryAppStart", "show_on_every_app_start", reader)
                // With no null check, an explicit null and a missing key both leave additionalUrl
                // null.
                9 -> additionalUrl = additionalUrlAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value after the skipped name, including any
                    // nested object or array, which leaves the reader at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each check smart-casts its local to non-null for the constructor call below. The checks
        // run in this order, so if both id and title are absent, only id is reported.
        id ?: throw Util.missingProperty("id", "id", reader)
        title ?: throw Util.missingProperty("title", "title", reader)
        text ?: throw Util.missingProperty("text", "text", reader)
        startsAt ?: throw Util.missingProperty("startsAt", "starts_at", reader)
        endsAt ?: throw Util.missingProperty("endsAt", "ends_at", reader)
        severity ?: throw Util.missingProperty("severity", "severity", reader)
        createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader)
        updatedAt ?: throw Util.missingProperty("updatedAt", "updated_at", reader)
        showOnEveryAppStart ?: throw Util.missingProperty("showOnEveryAppStart", "show_on_every_app_start", reader)

        // The arguments are positional, so their order must match the parameter order of the
        // ApiAnnouncement constructor.
        return ApiAnnouncement(
                id,
                title,
                text,
                startsAt,
                endsAt,
                severity,
                createdAt,
                updatedAt,
                showOnEveryAppStart,
                additionalUrl)
    }

    override fun toJson(writer: JsonWriter, value: ApiAnnouncement?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys are written in the same order as options, with additional_information_url last, so
        // reading the output back through fromJson hits each branch once.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("text")
        stringAdapter.toJson(writer, value.text)
        writer.name("starts_at")
        instantAdapter.toJson(writer, value.startsAt)
        writer.name("ends_at")
        instantAdapter.toJson(writer, value.endsAt)
        writer.name("severity")
        severityAdapter.toJson(writer, value.severity)
        writer.name("created_at")
        instantAdapter.toJson(writer, value.createdAt)
        writer.name("updated_at")
        instantAdapter.toJson(writer, value.updatedAt)
        writer.name("show_on_every_app_start")
        booleanAdapter.toJson(writer, value.showOnEveryAppStart)
        writer.name("additional_information_url")
        additionalUrlAdapter.toJson(writer, value.additionalInformationUrl)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 26 + 11 = 37 equals the length of
        // "GeneratedJsonAdapter(ApiAnnouncement)" (21 + 15 + 1 characters), so the builder never
        // has to grow.
        return buildString(26 + 11) {
            append("GeneratedJsonAdapter(").append("ApiAnnouncement").append(')')
        }
    }
}
