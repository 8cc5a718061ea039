/*
 * Maps an Assistance to and from a JSON object with "title", "text" and "href". title and text are
 * required strings: an explicit null or an absent key throws. href is optional, and a null or
 * missing value becomes null. One String adapter, titleAdapter, reads and writes both title and
 * text, and hrefAdapter is its nullable counterpart.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ApiRideInquiryResponse_AssistanceJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiRideInquiryResponse.Assistance>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "title",
        "text",
        "href"
    )

    private val titleAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java, emptySet(), "title"
    )

    /**
     * Typed String? so that fromJson can store its result without a null check.
     */
    private val hrefAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "href")

    override fun toJson(
        writer: JsonWriter,
        value: ApiRideInquiryResponse.Assistance?,
    ): Unit = writeAssistance(writer, value)

    override fun fromJson(reader: JsonReader): ApiRideInquiryResponse.Assistance {
        var title: String? = null
        var text: String? = null
        var href: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    title = titleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "title", "title", reader
                    )

                // text shares titleAdapter because both are plain strings; the null check makes it
                // required.
                1 ->
                    text = titleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "text", "text", reader
                    )

                // There is no null check here, so {"href":null} and a missing "href" key both
                // leave href null.
                2 ->
                    href = hrefAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"title":"A","text":"B"} yields Assistance("A", "B", null), while {"title":"A"}
        // throws missingProperty for text.
        return ApiRideInquiryResponse.Assistance(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            text = text ?: throw Util.missingProperty("text", "text", reader),
            href = href
        )
    }

    public fun writeAssistance(
        writer: JsonWriter,
        assistance: ApiRideInquiryResponse.Assistance?,
    ) {
        // Writes all three keys in a fixed order, and "href" is written even when its value is
        // null.
        if (assistance == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("title")
        titleAdapter.toJson(writer, assistance.title)
        writer.name("text")
        titleAdapter.toJson(writer, assistance.text)
        writer.name("href")
        hrefAdapter.toJson(writer, assistance.href)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(${"ApiRideInquiryResponse.Assistance"})"
}
