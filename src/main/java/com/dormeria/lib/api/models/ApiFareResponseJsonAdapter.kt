/*
 * Converts ApiFareResponse to and from a JSON object with the snake_case keys listed in options,
 * using one delegate adapter per field type, each obtained from the supplied Moshi. fromJson reads
 * keys in any order into nullable locals, skips unknown keys, and builds the object only after the
 * closing brace. Every field except final_price must be present and non-null. toJson writes all
 * six keys in a fixed order.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiFareResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiFareResponse>() {
    /**
     * The position of each name sets the index that selectName returns, from 0 for "id" to 5 for
     * "show_custom_message", so reordering this list means renumbering the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "version", "booking_price", "booking_price_type", "final_price", "show_custom_message")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "version")

    private val bookingPriceAdapter: JsonAdapter<ApiMoney> = moshi.adapter(ApiMoney::class.java, emptySet(), "bookingPrice")

    private val bookingPriceTypeAdapter: JsonAdapter<ApiFareResponse.BookingPriceType> = moshi.adapter(ApiFareResponse.BookingPriceType::class.java, emptySet(), "bookingPriceType")

    /**
     * This adapter is typed as nullable, so a JSON null for final_price is accepted instead of
     * failing.
     */
    private val finalPriceAdapter: JsonAdapter<ApiMoney?> = moshi.adapter(ApiMoney::class.java, emptySet(), "finalPrice")

    private val showCustomMessageAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "showCustomMessage")

    /**
     * If a key appears more than once, the last value read wins, because each branch simply
     * reassigns its local.
     */
    override fun fromJson(reader: JsonReader): ApiFareResponse {
        var id: String? = null
        var version: Int? = null
        var bookingPrice: ApiMoney? = null
        var bookingPriceType: ApiFareResponse.BookingPriceType? = null
        var finalPrice: ApiMoney? = null
        var showCustomMessage: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName matches the next key against options and returns -1 when the key is not
            // one of the six names.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> version = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                2 -> bookingPrice = bookingPriceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bookingPrice", "booking_price", reader)
                3 -> bookingPriceType = bookingPriceTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bookingPriceType", "booking_price_type", reader)
                // final_price gives null whether it is absent or explicitly null, and no exception
                // is thrown in either case.
                4 -> finalPrice = finalPriceAdapter.fromJson(reader)
                5 -> showCustomMessage = showCustomMessageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showCustomMessage", "show_custom_message", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its value must be consumed so that the reader lands on the
                    // next key. Nested objects or arrays under an unknown key are skipped whole.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required key that never appeared throws here, after the whole object has been read.
        // For example, a body with every key except "version" fails on the version argument.
        return ApiFareResponse(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                version = version ?: throw Util.missingProperty("version", "version", reader),
                bookingPrice = bookingPrice ?: throw Util.missingProperty("bookingPrice", "booking_price", reader),
                bookingPriceType = bookingPriceType ?: throw Util.missingProperty("bookingPriceType",
                        "booking_price_type", reader),
                finalPrice = finalPrice,
                showCustomMessage = showCustomMessage ?: throw Util.missingProperty("showCustomMessage",
                        "show_custom_message", reader)
        )
    }

    /**
     * A null finalPrice is handed to its adapter like any other value. Whether the key then
     * appears with null depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: ApiFareResponse?) {
        if (value == null) {
            // A null top-level value is rejected, so callers that may pass null need a nullSafe()
            // wrapper around this adapter.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("version")
        intAdapter.toJson(writer, value.version)
        writer.name("booking_price")
        bookingPriceAdapter.toJson(writer, value.bookingPrice)
        writer.name("booking_price_type")
        bookingPriceTypeAdapter.toJson(writer, value.bookingPriceType)
        writer.name("final_price")
        finalPriceAdapter.toJson(writer, value.finalPrice)
        writer.name("show_custom_message")
        showCustomMessageAdapter.toJson(writer, value.showCustomMessage)
        writer.endObject()
    }

    /**
     * The initial capacity of 37 matches the length of the resulting text: 21 characters for
     * "GeneratedJsonAdapter(", 15 for the type name and 1 for ")".
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("ApiFareResponse").append(')')
    }
}
