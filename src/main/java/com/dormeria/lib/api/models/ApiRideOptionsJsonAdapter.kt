/*
 * Maps ApiRideOptions to and from JSON with "passengers", "destination_time_based_matching" and
 * "prebooking_threshold". passengers and the matching flag are required: a JSON null throws
 * Util.unexpectedNull at once, and an absent key throws Util.missingProperty after the object is
 * read. preBookingThreshold is optional and stays null when it is absent or null. Values go
 * through nested adapters resolved once at construction, and writeOptions emits all three keys in
 * the same fixed order.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ApiRideOptionsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiRideOptions>() {
    /**
     * Indexes 0 to 2 here must line up with the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "passengers",
        "destination_time_based_matching",
        "prebooking_threshold"
    )

    private val passengersAdapter: JsonAdapter<ApiRideOptions.Passenger> =
        moshi.adapter<ApiRideOptions.Passenger>(
            ApiRideOptions.Passenger::class.java,
            emptySet(), "passengers"
        )

    /**
     * Boolean::class.java is the primitive boolean class, so this adapter has no null form;
     * fromJson still guards against null with an elvis throw.
     */
    private val destinationTimeBasedMatchingAdapter: JsonAdapter<Boolean> =
        moshi.adapter<Boolean>(
            Boolean::class.java, emptySet(),
            "destinationTimeBasedMatching"
        )

    private val preBookingThresholdAdapter:
        JsonAdapter<ApiRideOptions.PreBookingThreshold?> =
        moshi.adapter<ApiRideOptions.PreBookingThreshold?>(
            ApiRideOptions.PreBookingThreshold::class.java,
            emptySet(), "preBookingThreshold"
        )

    override fun toJson(writer: JsonWriter, value: ApiRideOptions?): Unit =
        writeOptions(writer, value)

    override fun fromJson(reader: JsonReader): ApiRideOptions {
        var passengers: ApiRideOptions.Passenger? = null
        var destinationTimeBasedMatching: Boolean? = null
        var preBookingThreshold: ApiRideOptions.PreBookingThreshold? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> passengers = passengersAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "passengers", "passengers", reader
                )
                // The error calls pass the Kotlin property name first and the JSON key second, so
                // messages name both forms.
                1 ->
                    destinationTimeBasedMatching =
                        destinationTimeBasedMatchingAdapter.fromJson(reader) ?: throw Util
                            .unexpectedNull(
                                "destinationTimeBasedMatching",
                                "destination_time_based_matching", reader
                            )
                // No null check, so both an explicit null and an absent key leave
                // preBookingThreshold null.
                2 ->
                    preBookingThreshold =
                        preBookingThresholdAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"passengers":{…},"destination_time_based_matching":false} builds options with
        // a null threshold; false is accepted because only null or absence fails.
        return ApiRideOptions(
            passengers = passengers ?: throw Util.missingProperty(
                "passengers", "passengers", reader
            ),
            destinationTimeBasedMatching = destinationTimeBasedMatching ?: throw Util
                .missingProperty(
                    "destinationTimeBasedMatching",
                    "destination_time_based_matching", reader
                ),
            preBookingThreshold = preBookingThreshold
        )
    }

    /**
     * The parameter named options shadows the JsonReader.Options field, so inside this method
     * options means the ApiRideOptions being written.
     */
    public fun writeOptions(writer: JsonWriter, options: ApiRideOptions?) {
        if (options == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("passengers")
        passengersAdapter.toJson(writer, options.passengers)
        writer.name("destination_time_based_matching")
        destinationTimeBasedMatchingAdapter.toJson(writer, options.destinationTimeBasedMatching)
        writer.name("prebooking_threshold")
        preBookingThresholdAdapter.toJson(writer, options.preBookingThreshold)
        writer.endObject()
    }

    /**
     * Only for debugging and error messages.
     */
    override fun toString(): String = "GeneratedJsonAdapter(${"ApiRideOptions"})"
}
