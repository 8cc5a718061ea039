/*
 * Reads and writes ApiRideOptions.Passenger as a JSON object with one required boolean key through
 * Moshi. fromJson walks the object key by key, matches each name against the prepared options and
 * builds the Passenger only after endObject. toJson writes that same key back. The boolean values
 * are read and written by the adapter that Moshi supplies for Boolean.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiRideOptions_PassengerJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiRideOptions.Passenger>() {
    private val options: JsonReader.Options = JsonReader.Options
        .of("name_required_if_no_public_transport_ticket")

    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.java, emptySet(), "nameRequiredIfNoPublicTransportTicket")

    override fun fromJson(reader: JsonReader): ApiRideOptions.Passenger {
        var nameRequiredIfNoPublicTransportTicket: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for the only listed key and -1 for any other name, and a
            // repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    nameRequiredIfNoPublicTransportTicket = booleanAdapter.fromJson(reader)
                    // A key present with JSON null fails here, while an absent key fails later, at
                    // construction, with a missing-property error.
                    if (nameRequiredIfNoPublicTransportTicket == null) {
                        throw Util.unexpectedNull("nameRequiredIfNoPublicTransportTicket",
                                "name_required_if_no_public_transport_ticket", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiRideOptions.Passenger(
                nameRequiredIfNoPublicTransportTicket =
                nameRequiredIfNoPublicTransportTicket ?: throw Util.missingProperty("nameRequiredIfNoPublicTransportTicket", "name_required_if_no_public_transport_ticket",
                        reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiRideOptions.Passenger?) {
        // A null Passenger is rejected instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name_required_if_no_public_transport_ticket")
        booleanAdapter.toJson(writer, value.nameRequiredIfNoPublicTransportTicket)
        writer.endObject()
    }

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("ApiRideOptions.Passenger").append(')')
    }
}
