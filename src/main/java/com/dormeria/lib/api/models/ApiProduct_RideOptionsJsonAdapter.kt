/*
 * Converts between a five-key JSON object and ApiProduct.RideOptions, whose fields are all
 * required: a data type, a slug, a localized name, an option type and a bookable flag. fromJson
 * reads keys in any order into nullable locals and ignores keys outside the options table. It
 * rejects a JSON null at once and an absent key once the object has closed. toJson writes the same
 * five keys in table order.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class ApiProduct_RideOptionsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiProduct.RideOptions>() {
    /**
     * Index positions drive the when in fromJson; "localized_name" at index 2 is read with the
     * slug adapter.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "data_type",
        "slug",
        "localized_name",
        "option_type",
        "bookable",
    )

    private val dataTypeAdapter: JsonAdapter<ApiProduct.DataType> =
        moshi.adapter(ApiProduct.DataType::class.java, emptySet(), "dataType")
    /**
     * Serves both slug and localized_name.
     */
    private val slugAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "slug")
    private val optionTypeAdapter: JsonAdapter<ApiProduct.RideOptions.RideOptionsType> =
        moshi.adapter(
            ApiProduct.RideOptions.RideOptionsType::class.java,
            emptySet(),
            "optionType",
        )
    private val bookableAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "bookable")

    /**
     * Capacity 44 is 21 for the prefix, 22 for ApiProduct.RideOptions and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String =
        buildString(44) {
            append("GeneratedJsonAdapter(").append("ApiProduct.RideOptions").append(')')
        }

    override fun fromJson(reader: JsonReader): ApiProduct.RideOptions {
        // Null here means the key has not been seen; since every field is required, any local
        // still null after the loop aborts the read.
        var dataType: ApiProduct.DataType? = null
        var slug: String? = null
        var localizedName: String? = null
        var optionType: ApiProduct.RideOptions.RideOptionsType? = null
        var bookable: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Returns the key's index in options, or -1 for a name not in the table.
            when (reader.selectName(options)) {
                0 ->
                    dataType = dataTypeAdapter.fromJson(reader) ?: throw unexpectedNull("dataType", "data_type", reader)

                1 ->
                    slug = slugAdapter.fromJson(reader) ?: throw unexpectedNull("slug", "slug", reader)

                2 ->
                    localizedName = slugAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "localizedName",
                        "localized_name",
                        reader,
                    )

                3 ->
                    optionType = optionTypeAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "optionType",
                        "option_type",
                        reader,
                    )

                4 ->
                    bookable = bookableAdapter.fromJson(reader) ?: throw unexpectedNull("bookable", "bookable", reader)

                -1 -> {
                    // selectName does not consume a name it cannot match, so skipName must run
                    // before skipValue.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, leaving the reader after this object.
        reader.endObject()

        // Arguments are evaluated in order, so {"slug":"x","bookable":true} fails on dataType
        // before the other missing fields are reached.
        return ApiProduct.RideOptions(
            dataType = dataType ?: throw missingProperty("dataType", "data_type", reader),
            slug = slug ?: throw missingProperty("slug", "slug", reader),
            localizedName = localizedName ?: throw missingProperty("localizedName", "localized_name", reader),
            optionType = optionType ?: throw missingProperty("optionType", "option_type", reader),
            bookable = bookable ?: throw missingProperty("bookable", "bookable", reader),
        )
    }

    /**
     * The parameter named options shadows the options field inside this method, so any use of the
     * name table here would need this.options.
     */
    override fun toJson(writer: JsonWriter, options: ApiProduct.RideOptions?) {
        // Null input is rejected rather than written as JSON null; nullable values must be wrapped
        // with nullSafe().
        if (options == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("data_type")
        dataTypeAdapter.toJson(writer, options.dataType)

        writer.name("slug")
        slugAdapter.toJson(writer, options.slug)

        writer.name("localized_name")
        slugAdapter.toJson(writer, options.localizedName)

        writer.name("option_type")
        optionTypeAdapter.toJson(writer, options.optionType)

        writer.name("bookable")
        bookableAdapter.toJson(writer, options.bookable)
        writer.endObject()
    }
}
