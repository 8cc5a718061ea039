/*
 * Converts ApiRideOptions.PreBookingThreshold to and from a JSON object with two required integer
 * keys, min and max, which map to minSeconds and maxSeconds. One Int adapter from Moshi serves
 * both keys. fromJson collects each value into a nullable local and checks both only when it
 * builds the object.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiRideOptions_PreBookingThresholdJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiRideOptions.PreBookingThreshold>() {
    private val options: JsonReader.Options = JsonReader.Options.of("min", "max")

    /**
     * This one adapter reads and writes both keys, although it is created with the minSeconds
     * name.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "minSeconds")

    override fun fromJson(reader: JsonReader): ApiRideOptions.PreBookingThreshold {
        var minSeconds: Int? = null
        var maxSeconds: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For {"min":60,"max":3600,"x":1}, selectName gives 0, then 1, then -1, so x is
            // skipped and the result holds 60 and 3600.
            when (reader.selectName(options)) {
                0 -> {
                    minSeconds = intAdapter.fromJson(reader)
                    if (minSeconds == null) {
                        throw Util.unexpectedNull("minSeconds", "min", reader)
                    }
                }
                1 -> {
                    maxSeconds = intAdapter.fromJson(reader)
                    if (maxSeconds == null) {
                        throw Util.unexpectedNull("maxSeconds", "max", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well leaves the reader on the next name, so unknown
                    // keys of any shape, nested objects included, are passed over.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If both keys are absent, min is reported, because the arguments are evaluated in order.
        return ApiRideOptions.PreBookingThreshold(
                minSeconds = minSeconds ?: throw Util.missingProperty("minSeconds", "min", reader),
                maxSeconds = maxSeconds ?: throw Util.missingProperty("maxSeconds", "max", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiRideOptions.PreBookingThreshold?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("min")
        intAdapter.toJson(writer, value.minSeconds)
        writer.name("max")
        intAdapter.toJson(writer, value.maxSeconds)
        writer.endObject()
    }

    override fun toString(): String = buildString(56) {
        append("GeneratedJsonAdapter(").append("ApiRideOptions.PreBookingThreshold").append(')')
    }
}
