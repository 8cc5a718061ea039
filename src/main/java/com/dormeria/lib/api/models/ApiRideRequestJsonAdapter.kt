/*
 * Moshi adapter that maps ApiRideRequest to a JSON object with five required keys. In fromJson
 * each key has its own nullable local, filled whenever selectName matches it, in any order. The
 * request is built only after the whole object has been read, so a missing key is caught at
 * construction. toJson writes all five keys in declaration order and hands the values to adapters
 * that are obtained from Moshi once, when this adapter is created.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ApiRideRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiRideRequest>() {
    /**
     * The position of each name here is the index the when branches in fromJson match on, so
     * reordering these names means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options
        .of("product_id", "passengers", "options", "origin", "destination")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "productId")
    /**
     * The list types are requested as MutableList parameterized by the element class, so Moshi's
     * adapter for ApiZalnoTroRequest or ApiOption converts each element.
     */
    private val passengersAdapter: JsonAdapter<List<ApiZalnoTroRequest>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, ApiZalnoTroRequest::class.java),
                emptySet(), "passengers")

    private val optionsAdapter: JsonAdapter<List<ApiOption>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, ApiOption::class.java), emptySet(), "options")
    /**
     * Shared by origin and destination, since both are ApiLocation.
     */
    private val locationAdapter: JsonAdapter<ApiLocation> =
        moshi.adapter(ApiLocation::class.java, emptySet(), "origin")

    override fun fromJson(reader: JsonReader): ApiRideRequest {
        var productId: String? = null
        var passengers: List<ApiZalnoTroRequest>? = null
        // The trailing underscore keeps this local from shadowing the options field that
        // selectName needs.
        var options_: List<ApiOption>? = null
        var origin: ApiLocation? = null
        var destination: ApiLocation? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    productId = stringAdapter.fromJson(reader)
                    // A key present with JSON null is an error here, separate from the
                    // missing-property error raised when the key never appears.
                    if (productId == null) {
                        throw Util.unexpectedNull("productId", "product_id", reader)
                    }
                }
                1 -> {
                    passengers = passengersAdapter.fromJson(reader)
                    if (passengers == null) {
                        throw Util.unexpectedNull("passengers", "passengers", reader)
                    }
                }
                2 -> {
                    options_ = optionsAdapter.fromJson(reader)
                    if (options_ == null) {
                        throw Util.unexpectedNull("options_", "options", reader)
                    }
                }
                3 -> {
                    origin = locationAdapter.fromJson(reader)
                    if (origin == null) {
                        throw Util.unexpectedNull("origin", "origin", reader)
                    }
                }
                4 -> {
                    destination = locationAdapter.fromJson(reader)
                    if (destination == null) {
                        throw Util.unexpectedNull("destination", "destination", reader)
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
        // The checks run in parameter order, so a body that lacks both product_id and origin
        // reports product_id.
        return ApiRideRequest(
                productId = productId ?: throw Util.missingProperty("productId", "product_id", reader),
                passengers = passengers ?: throw Util.missingProperty("passengers", "passengers", reader),
                options = options_ ?: throw Util.missingProperty("options_", "options", reader),
                origin = origin ?: throw Util.missingProperty("origin", "origin", reader),
                destination = destination ?: throw Util.missingProperty("destination", "destination", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiRideRequest?) {
        // Callers that need null output must wrap this adapter with nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("product_id")
        stringAdapter.toJson(writer, value.productId)
        writer.name("passengers")
        passengersAdapter.toJson(writer, value.passengers)
        writer.name("options")
        optionsAdapter.toJson(writer, value.options)
        writer.name("origin")
        locationAdapter.toJson(writer, value.origin)
        writer.name("destination")
        locationAdapter.toJson(writer, value.destination)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("ApiRideRequest").append(')')
    }
}
