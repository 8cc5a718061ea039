/*
 * Converts between a five-key JSON object and ApiProduct.PassengerType: a slug, a localized name,
 * an optional localized info text, an option type and a bookable flag. Reading collects each known
 * key into a nullable local through the adapter for its type and skips unknown keys. The value is
 * built only after the object ends, so a required field missing from the input raises
 * missingProperty at that point. Writing emits the five keys in the order of the options table.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class ApiProduct_PassengerTypeJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiProduct.PassengerType>() {
    /**
     * selectName returns positions in this list, so index 3 means option_type; the when branches
     * depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "slug",
        "localized_name",
        "localized_info",
        "option_type",
        "bookable",
    )

    /**
     * Also used for localized_name, the second required string.
     */
    private val slugAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "slug")
    private val localizedInfoAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "localizedInfo")
    /**
     * Reads the PassengerTypeOptionType enum nested in PassengerType, not the option type enums
     * used by the passenger option and ride option adapters.
     */
    private val optionTypeAdapter: JsonAdapter<ApiProduct.PassengerType.PassengerTypeOptionType> =
        moshi.adapter(
            ApiProduct.PassengerType.PassengerTypeOptionType::class.java,
            emptySet(),
            "optionType",
        )
    private val bookableAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "bookable")

    /**
     * Capacity 46 is 21 for the prefix, 24 for ApiProduct.PassengerType and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String =
        buildString(46) {
            append("GeneratedJsonAdapter(").append("ApiProduct.PassengerType").append(')')
        }

    override fun fromJson(reader: JsonReader): ApiProduct.PassengerType {
        var slug: String? = null
        var localizedName: String? = null
        var localizedInfo: String? = null
        var optionType: ApiProduct.PassengerType.PassengerTypeOptionType? = null
        var bookable: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    slug = slugAdapter.fromJson(reader) ?: throw unexpectedNull("slug", "slug", reader)

                1 ->
                    localizedName = slugAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "localizedName",
                        "localized_name",
                        reader,
                    )

                // localized_info may be absent or null; either case leaves the field null in the
                // result.
                2 -> localizedInfo = localizedInfoAdapter.fromJson(reader)

                3 ->
                    optionType = optionTypeAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "optionType",
                        "option_type",
                        reader,
                    )

                4 ->
                    bookable = bookableAdapter.fromJson(reader) ?: throw unexpectedNull("bookable", "bookable", reader)

                -1 -> {
                    // selectName leaves an unmatched name unconsumed, so the name is skipped first
                    // and then its whole value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Required fields are checked in argument order, so an object holding only localized_info
        // fails on slug first.
        return ApiProduct.PassengerType(
            slug = slug ?: throw missingProperty("slug", "slug", reader),
            localizedName = localizedName ?: throw missingProperty("localizedName", "localized_name", reader),
            localizedInfo = localizedInfo,
            optionType = optionType ?: throw missingProperty("optionType", "option_type", reader),
            bookable = bookable ?: throw missingProperty("bookable", "bookable", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        type: ApiProduct.PassengerType?,
    ) {
        // Null is refused here; writing a nullable PassengerType needs the nullSafe() wrapper.
        if (type == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("slug")
        slugAdapter.toJson(writer, type.slug)

        writer.name("localized_name")
        slugAdapter.toJson(writer, type.localizedName)

        writer.name("localized_info")
        localizedInfoAdapter.toJson(writer, type.localizedInfo)

        writer.name("option_type")
        optionTypeAdapter.toJson(writer, type.optionType)

        writer.name("bookable")
        bookableAdapter.toJson(writer, type.bookable)
        writer.endObject()
    }
}
