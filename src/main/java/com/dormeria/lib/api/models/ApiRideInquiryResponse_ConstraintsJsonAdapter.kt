/*
 * Maps Constraints to and from a JSON object with "area", "drt_area" and "max_passengers". Every
 * property is nullable and no key is required, so reading never throws for an absent key or a JSON
 * null, and Util is not imported. fromJson stores whatever each adapter returns, and
 * writeConstraints emits all three keys in a fixed order.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ApiRideInquiryResponse_ConstraintsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiRideInquiryResponse.Constraints>() {
    /**
     * Index order must match the when branches 0 to 2 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "area",
        "drt_area",
        "max_passengers"
    )

    private val areaAdapter: JsonAdapter<ApiArea?> =
        moshi.adapter<ApiArea?>(ApiArea::class.java, emptySet(), "area")

    /**
     * The name "drtArea" is only the field name Moshi uses when resolving the adapter; the JSON
     * key is "drt_area" from options.
     */
    private val drtAreaAdapter: JsonAdapter<PassengerApiArea?> =
        moshi.adapter<PassengerApiArea?>(PassengerApiArea::class.java, emptySet(), "drtArea")

    /**
     * javaObjectType gives java.lang.Integer rather than the primitive int, which lets the
     * adapter's type be Int? so a JSON null can come back as null.
     */
    private val maxPassengersAdapter: JsonAdapter<Int?> =
        moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "maxPassengers")

    override fun toJson(
        writer: JsonWriter,
        value: ApiRideInquiryResponse.Constraints?,
    ): Unit = writeConstraints(writer, value)

    override fun fromJson(reader: JsonReader): ApiRideInquiryResponse.Constraints {
        var area: ApiArea? = null
        var drtArea: PassengerApiArea? = null
        var maxPassengers: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // No null checks in any branch: a null or an absent key simply leaves the local at
                // null.
                0 -> area = areaAdapter.fromJson(reader)
                1 -> drtArea = drtAreaAdapter.fromJson(reader)
                2 -> maxPassengers = maxPassengersAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {} yields Constraints(null, null, null), and {"max_passengers":4} yields
        // Constraints(null, null, 4).
        return ApiRideInquiryResponse.Constraints(
            area = area,
            drtArea = drtArea,
            maxPassengers = maxPassengers
        )
    }

    public fun writeConstraints(
        writer: JsonWriter,
        constraints: ApiRideInquiryResponse.Constraints?,
    ) {
        // Only the Constraints object itself must be non-null; its null fields are passed on to
        // their adapters.
        if (constraints == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("area")
        areaAdapter.toJson(writer, constraints.area)
        writer.name("drt_area")
        drtAreaAdapter.toJson(writer, constraints.drtArea)
        writer.name("max_passengers")
        maxPassengersAdapter.toJson(writer, constraints.maxPassengers)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(${"ApiRideInquiryResponse.Constraints"})"
}
