/*
 * Converts between a JSON object of seven snake_case boolean flags and an ApiProduct.Features
 * value, using one Moshi boolean adapter for every flag. Reading walks the object once. selectName
 * maps each key to an index in the options table, the matching branch stores the flag in a
 * nullable local, and unknown keys are skipped. The locals are checked only after endObject, so a
 * flag that never appeared fails with missingProperty, while a JSON null fails at once with
 * unexpectedNull. Writing emits all seven keys in the same order as the options table.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

/**
 * Uses the Moshi instance only at construction, to fetch the boolean adapter; both fields are
 * read-only, so one instance can serve repeated reads and writes.
 */
class ApiProduct_FeaturesJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiProduct.Features>() {
    /**
     * selectName returns a name's position in this list, and the when branches in fromJson rely on
     * that order. Inserting a name at the front, for example, would send "serial_booking" to
     * branch 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "multiple_booking_solutions",
        "serial_booking",
        "passenger_cancellation_statement",
        "prebooking_ui_assistance",
        "station_search",
        "update_passengers_after_booking",
        "venues",
    )

    /**
     * One instance serves all seven flags, even though it is requested under the first flag's
     * property name.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "multipleBookingSolutions")

    /**
     * Capacity 41 is the exact result length: 21 characters for the prefix with its opening
     * parenthesis, 19 for ApiProduct.Features and 1 for the closing parenthesis.
     */
    override fun toString(): String =
        buildString(41) {
            append("GeneratedJsonAdapter(").append("ApiProduct.Features").append(')')
        }

    override fun fromJson(reader: JsonReader): ApiProduct.Features {
        // A null local means the key has not been seen yet; a key repeated in the input overwrites
        // the earlier value, so the last occurrence wins.
        var multipleBookingSolutions: Boolean? = null
        var serialBooking: Boolean? = null
        var passengerCancellationStatement: Boolean? = null
        var prebookingUiAssistance: Boolean? = null
        var stationSearch: Boolean? = null
        var updatePassengersAfterBooking: Boolean? = null
        var venues: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Yields the key's index in options, or -1 when the key is not in the table.
            when (reader.selectName(options)) {

                // A JSON null for a required flag is rejected here, with an error naming both the
                // Kotlin property and the JSON key.
                0 ->
                    multipleBookingSolutions = booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "multipleBookingSolutions",
                        "multiple_booking_solutions",
                        reader,
                    )

                1 ->
                    serialBooking = booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "serialBooking",
                        "serial_booking",
                        reader,
                    )

                2 ->
                    passengerCancellationStatement =
                        booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "passengerCancellationStatement",
                            "passenger_cancellation_statement",
                            reader,
                        )

                3 ->
                    prebookingUiAssistance = booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "prebookingUiAssistance",
                        "prebooking_ui_assistance",
                        reader,
                    )

                4 ->
                    stationSearch = booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "stationSearch",
                        "station_search",
                        reader,
                    )

                5 ->
                    updatePassengersAfterBooking =
                        booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "updatePassengersAfterBooking",
                            "update_passengers_after_booking",
                            reader,
                        )

                6 ->
                    venues = booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "venues",
                        "venues",
                        reader,
                    )

                -1 -> {
                    // selectName leaves an unmatched name unconsumed, so skipName must run before
                    // skipValue discards the value, whether it is a scalar, an object or an array.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, so the reader sits after this object for any enclosing
        // adapter.
        reader.endObject()

        // Required fields are checked only here, after the whole object is read, so keys may
        // arrive in any order. Arguments are evaluated as written, so {"venues":true} alone fails
        // on multipleBookingSolutions first.
        return ApiProduct.Features(
            multipleBookingSolutions = multipleBookingSolutions ?: throw missingProperty(
                "multipleBookingSolutions",
                "multiple_booking_solutions",
                reader,
            ),
            serialBooking = serialBooking ?: throw missingProperty(
                "serialBooking",
                "serial_booking",
                reader,
            ),
            passengerCancellationStatement = passengerCancellationStatement
                ?: throw missingProperty(
                    "passengerCancellationStatement",
                    "passenger_cancellation_statement",
                    reader,
                ),
            prebookingUiAssistance = prebookingUiAssistance ?: throw missingProperty(
                "prebookingUiAssistance",
                "prebooking_ui_assistance",
                reader,
            ),
            stationSearch = stationSearch ?: throw missingProperty("stationSearch", "station_search", reader),
            updatePassengersAfterBooking = updatePassengersAfterBooking
                ?: throw missingProperty(
                    "updatePassengersAfterBooking",
                    "update_passengers_after_booking",
                    reader,
                ),
            venues = venues ?: throw missingProperty("venues", "venues", reader),
        )
    }

    /**
     * Output field order is fixed by the sequence of name calls below, not by the order in which
     * the value was read.
     */
    override fun toJson(
        writer: JsonWriter,
        features: ApiProduct.Features?,
    ) {
        // Null is refused instead of being written as JSON null, so an absent Features must be
        // handled by the nullSafe() wrapper before this method is reached.
        if (features == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // JsonWriter expects exactly one value after each name before the next name; the boolean
        // adapter supplies it.
        writer.name("multiple_booking_solutions")
        booleanAdapter.toJson(writer, features.multipleBookingSolutions)

        writer.name("serial_booking")
        booleanAdapter.toJson(writer, features.serialBooking)

        writer.name("passenger_cancellation_statement")
        booleanAdapter.toJson(writer, features.passengerCancellationStatement)

        writer.name("prebooking_ui_assistance")
        booleanAdapter.toJson(writer, features.prebookingUiAssistance)

        writer.name("station_search")
        booleanAdapter.toJson(writer, features.stationSearch)

        writer.name("update_passengers_after_booking")
        booleanAdapter.toJson(writer, features.updatePassengersAfterBooking)

        writer.name("venues")
        booleanAdapter.toJson(writer, features.venues)
        writer.endObject()
    }
}
