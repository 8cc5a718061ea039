/*
 * Converts between a JSON object describing a passenger option and ApiProduct.PassengerOption,
 * mapping nine snake_case keys to properties. Five fields are required and go through null checks
 * both while reading and when the object is built. The four localized texts are optional and are
 * stored as read, null included. One String adapter serves slug and localized_name, and one
 * nullable String adapter serves all four optional texts. Unknown keys are skipped, and writing
 * emits all nine keys in the options order.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class ApiProduct_PassengerOptionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiProduct.PassengerOption>() {
    /**
     * The position here is the index selectName returns, so the when branches depend on this
     * order; "bookable" is index 8 because it is the ninth name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "data_type",
        "slug",
        "localized_name",
        "localized_info",
        "localized_description",
        "localized_link",
        "localized_link_text",
        "option_type",
        "bookable",
    )

    private val dataTypeAdapter: JsonAdapter<ApiProduct.DataType> =
        moshi.adapter(ApiProduct.DataType::class.java, emptySet(), "dataType")
    /**
     * Also reads and writes localized_name, so both required strings share this adapter.
     */
    private val slugAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "slug")
    /**
     * Typed as nullable, so a JSON null for any of the four optional texts is kept as null rather
     * than rejected.
     */
    private val localizedInfoAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "localizedInfo")
    private val optionTypeAdapter: JsonAdapter<ApiProduct.PassengerOption.PassengerOptionType> =
        moshi.adapter(
            ApiProduct.PassengerOption.PassengerOptionType::class.java,
            emptySet(),
            "optionType",
        )
    private val bookableAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "bookable")

    /**
     * Capacity 48 is 21 prefix characters, 26 for ApiProduct.PassengerOption and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String =
        buildString(48) {
            append("GeneratedJsonAdapter(").append("ApiProduct.PassengerOption").append(')')
        }

    override fun fromJson(reader: JsonReader): ApiProduct.PassengerOption {
        var dataType: ApiProduct.DataType? = null
        var slug: String? = null
        var localizedName: String? = null
        // Optional texts stay null both when their key is absent and when it holds JSON null; the
        // result does not tell these cases apart.
        var localizedInfo: String? = null
        var localizedDescription: String? = null
        var localizedLink: String? = null
        var localizedLinkText: String? = null
        var optionType: ApiProduct.PassengerOption.PassengerOptionType? = null
        var bookable: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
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

                // There is no null check, so a later null for the same key replaces an earlier
                // string.
                3 -> localizedInfo = localizedInfoAdapter.fromJson(reader)

                4 -> localizedDescription = localizedInfoAdapter.fromJson(reader)

                5 -> localizedLink = localizedInfoAdapter.fromJson(reader)

                6 -> localizedLinkText = localizedInfoAdapter.fromJson(reader)

                7 ->
                    optionType = optionTypeAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "optionType",
                        "option_type",
                        reader,
                    )

                8 ->
                    bookable =
                        bookableAdapter.fromJson(reader) ?: throw unexpectedNull("bookable", "bookable", reader)

                -1 -> {
                    // An unmatched name is still pending, so skipName consumes it before skipValue
                    // drops its value, whatever its shape.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Arguments are evaluated in order, so input missing both data_type and slug reports
        // data_type.
        return ApiProduct.PassengerOption(
            dataType = dataType ?: throw missingProperty("dataType", "data_type", reader),
            slug = slug ?: throw missingProperty("slug", "slug", reader),
            localizedName = localizedName ?: throw missingProperty("localizedName", "localized_name", reader),
            localizedInfo = localizedInfo,
            localizedDescription = localizedDescription,
            localizedLink = localizedLink,
            localizedLinkText = localizedLinkText,
            optionType = optionType ?: throw missingProperty("optionType", "option_type", reader),
            bookable = bookable ?: throw missingProperty("bookable", "bookable", reader),
        )
    }

    override fun toJson(writer: JsonWriter, option: ApiProduct.PassengerOption?) {
        // Null is refused instead of being written as JSON null; nullable values go through the
        // nullSafe() wrapper.
        if (option == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("data_type")
        dataTypeAdapter.toJson(writer, option.dataType)

        writer.name("slug")
        slugAdapter.toJson(writer, option.slug)

        writer.name("localized_name")
        slugAdapter.toJson(writer, option.localizedName)

        writer.name("localized_info")
        // A null optional text is handed to the writer as a null value; whether its key appears in
        // the output then depends on the writer's serializeNulls setting.
        localizedInfoAdapter.toJson(writer, option.localizedInfo)

        writer.name("localized_description")
        localizedInfoAdapter.toJson(writer, option.localizedDescription)

        writer.name("localized_link")
        localizedInfoAdapter.toJson(writer, option.localizedLink)

        writer.name("localized_link_text")
        localizedInfoAdapter.toJson(writer, option.localizedLinkText)

        writer.name("option_type")
        optionTypeAdapter.toJson(writer, option.optionType)

        writer.name("bookable")
        bookableAdapter.toJson(writer, option.bookable)
        writer.endObject()
    }
}
