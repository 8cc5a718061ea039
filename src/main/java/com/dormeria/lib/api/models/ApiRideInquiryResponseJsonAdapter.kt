/*
 * Converts an ApiRideInquiryResponse to and from a JSON object with four keys, handing each value
 * to an adapter that Moshi supplies once at construction and that is kept in a field. fromJson
 * reads the keys in any order into nullable locals and builds the object only after the closing
 * brace. writeResponse always emits the same four keys in a fixed order. All four properties are
 * required: an explicit JSON null fails at once through Util.unexpectedNull, and an absent key
 * fails through Util.missingProperty once the object has been read.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class ApiRideInquiryResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiRideInquiryResponse>() {
    /**
     * The position of each name here is the index that selectName returns, so it must match the
     * when branches 0 to 3 in fromJson; reordering this list without them would put values into
     * the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "availability",
        "constraints",
        "errors",
        "assistances"
    )

    private val availabilityAdapter: JsonAdapter<ApiRideInquiryResponse.Availability> =
        moshi.adapter<ApiRideInquiryResponse.Availability>(
            ApiRideInquiryResponse.Availability::class.java,
            emptySet(), "availability"
        )

    private val constraintsAdapter: JsonAdapter<ApiRideInquiryResponse.Constraints> =
        moshi.adapter<ApiRideInquiryResponse.Constraints>(
            ApiRideInquiryResponse.Constraints::class.java,
            emptySet(), "constraints"
        )

    /**
     * On the JVM MutableList::class.java and List both map to java.util.List, so this type asks
     * Moshi for a List<String> adapter.
     */
    private val errorsAdapter: JsonAdapter<List<String>> =
        moshi.adapter<List<String>>(
            Types.newParameterizedType(
                MutableList::class.java,
                String::class.java
            ), emptySet(), "errors"
        )

    /**
     * Built the same way as the errors adapter: each array element is decoded by whatever adapter
     * Moshi holds for Assistance.
     */
    private val assistancesAdapter:
        JsonAdapter<List<ApiRideInquiryResponse.Assistance>> =
        moshi.adapter<List<ApiRideInquiryResponse.Assistance>>(
            Types.newParameterizedType(
                MutableList::class.java,
                ApiRideInquiryResponse.Assistance::class.java
            ), emptySet(), "assistances"
        )

    /**
     * Moshi calls this entry point; all of the writing happens in writeResponse.
     */
    override fun toJson(
        writer: JsonWriter,
        value: ApiRideInquiryResponse?,
    ): Unit = writeResponse(writer, value)

    override fun fromJson(reader: JsonReader): ApiRideInquiryResponse {
        // Each local starts as null so that, after the loop, null means the key never appeared. If
        // a key occurs twice, the later value overwrites the earlier one.
        var availability: ApiRideInquiryResponse.Availability? = null
        var constraints: ApiRideInquiryResponse.Constraints? = null
        var errors: List<String>? = null
        var assistances: List<ApiRideInquiryResponse.Assistance>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    availability = availabilityAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "availability", "availability", reader
                    )

                1 ->
                    constraints = constraintsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "constraints", "constraints", reader
                        )

                2 ->
                    errors = errorsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "errors", "errors", reader
                        )

                3 ->
                    assistances = assistancesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("assistances", "assistances", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue must follow skipName so that the next hasNext/selectName starts at
                    // the following name rather than at the unknown value.
                    reader.skipValue()
                }
            }
        }
        // endObject runs before the required-field checks, so the missing-property error is raised
        // with the reader already past the object.
        reader.endObject()
        // For example, {"availability":{…},"constraints":{…},"errors":[]} with no "assistances"
        // key fails on assistances, while an empty errors array is accepted as an empty list.
        return ApiRideInquiryResponse(
            availability = availability ?: throw Util.missingProperty(
                "availability", "availability", reader
            ),
            constraints = constraints ?: throw Util.missingProperty(
                "constraints", "constraints", reader
            ),
            errors = errors ?: throw Util.missingProperty("errors", "errors", reader),
            assistances = assistances ?: throw Util.missingProperty(
                "assistances", "assistances", reader
            )
        )
    }

    /**
     * Null is rejected rather than written as JSON null. Every key is written even when its list
     * is empty, and the order here sets the output key order.
     */
    public fun writeResponse(writer: JsonWriter, response: ApiRideInquiryResponse?) {
        if (response == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("availability")
        availabilityAdapter.toJson(writer, response.availability)
        writer.name("constraints")
        constraintsAdapter.toJson(writer, response.constraints)
        writer.name("errors")
        errorsAdapter.toJson(writer, response.errors)
        writer.name("assistances")
        assistancesAdapter.toJson(writer, response.assistances)
        writer.endObject()
    }

    /**
     * Only names the adapter in logs and error messages; it plays no part in reading or writing.
     */
    override fun toString(): String =
        "GeneratedJsonAdapter(${"ApiRideInquiryResponse"})"
}
