/*
 * Serializes the RenewalInformation nested in a voucher response as an object with renewable,
 * valid_from and valid_until, and parses it back. renewable is required, while both timestamps are
 * optional and share a single Instant adapter from Moshi.
 */
package com.dormeria.lib.api.models

import java.time.Instant
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiTicketingVoucherResponse_RenewalInformationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiTicketingVoucherResponse.RenewalInformation>() {
    /**
     * This order fixes the indices 0, 1 and 2 that the when branches in fromJson use.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("renewable", "valid_from",
        "valid_until")

    /**
     * Requested for the primitive boolean type, which matches the non-null renewable property.
     */
    private val renewableAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "renewable")

    /**
     * One adapter is reused for both valid_from and valid_until, since they have the same type and
     * nullability.
     */
    private val instantAdapter: JsonAdapter<Instant?> = moshi.adapter(Instant::class.java, emptySet(),
        "validFrom")

    /**
     * 68 = 21 for "GeneratedJsonAdapter(", 46 for the qualified class name and 1 for ")".
     */
    override fun toString(): String = buildString(68) { append("GeneratedJsonAdapter(").append("ApiTicketingVoucherResponse.RenewalInformation").append(')') }
    override fun toJson(writer: JsonWriter, value: ApiTicketingVoucherResponse.RenewalInformation?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("renewable")
        renewableAdapter.toJson(writer, value.renewable)
        writer.name("valid_from")
        instantAdapter.toJson(writer, value.validFrom)
        writer.name("valid_until")
        instantAdapter.toJson(writer, value.validUntil)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): ApiTicketingVoucherResponse.RenewalInformation {
        var renewable: Boolean? = null
        var validFrom: Instant? = null
        var validUntil: Instant? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> renewable = renewableAdapter.fromJson(reader) ?: throw Util.unexpectedNull("renewable",
                    "renewable", reader)
                // Timestamps keep a null result, so an explicit null and an absent key both end up
                // as null in the built object.
                1 -> validFrom = instantAdapter.fromJson(reader)
                2 -> validUntil = instantAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only renewable is checked here; if it is missing, missingProperty is thrown.
        return ApiTicketingVoucherResponse.RenewalInformation(
            renewable = renewable ?: throw Util.missingProperty("renewable", "renewable", reader),
            validFrom = validFrom,
            validUntil = validUntil
        )
    }
}
