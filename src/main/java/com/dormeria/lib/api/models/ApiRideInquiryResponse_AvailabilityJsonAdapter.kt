/*
 * Maps Availability to and from a JSON object whose Kotlin property nextAvailability uses the JSON
 * key "next_availability". available is a required Boolean: null or absence throws.
 * nextAvailability is an optional Instant that keeps whatever nextAvailabilityAdapter returns.
 * Reading collects both values in locals and builds the object after endObject, and writing emits
 * both keys in the same order.
 */
package com.dormeria.lib.api.models

import java.time.Instant
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ApiRideInquiryResponse_AvailabilityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiRideInquiryResponse.Availability>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "available",
        "next_availability"
    )

    private val availableAdapter: JsonAdapter<Boolean> =
        moshi.adapter<Boolean>(
            Boolean::class.java, emptySet(), "available"
        )

    /**
     * Moshi only has an Instant adapter if one was registered with this Moshi instance, so
     * resolving it at construction fails early if none exists.
     */
    private val nextAvailabilityAdapter: JsonAdapter<Instant> =
        moshi.adapter<Instant>(Instant::class.java, emptySet(), "nextAvailability")

    override fun toJson(
        writer: JsonWriter,
        value: ApiRideInquiryResponse.Availability?,
    ): Unit = writeAvailability(writer, value)

    override fun fromJson(reader: JsonReader): ApiRideInquiryResponse.Availability {
        var available: Boolean? = null
        var nextAvailability: Instant? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for "available" throws at once; it is not treated as false.
                0 -> available = availableAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "available", "available", reader
                )
                // Stored without a null check, so the result is null both for an explicit null and
                // for an absent key.
                1 ->
                    nextAvailability = nextAvailabilityAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"available":true} yields Availability(true, null), while {} throws
        // missingProperty for available.
        return ApiRideInquiryResponse.Availability(
            available = available ?: throw Util.missingProperty(
                "available", "available", reader
            ),
            nextAvailability = nextAvailability
        )
    }

    public fun writeAvailability(
        writer: JsonWriter,
        availability: ApiRideInquiryResponse.Availability?,
    ) {
        // Null input throws instead of writing JSON null.
        if (availability == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("available")
        availableAdapter.toJson(writer, availability.available)
        // The key is always written, and the value is passed to nextAvailabilityAdapter even when
        // it is null.
        writer.name("next_availability")
        nextAvailabilityAdapter.toJson(writer, availability.nextAvailability)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(${"ApiRideInquiryResponse.Availability"})"
}
