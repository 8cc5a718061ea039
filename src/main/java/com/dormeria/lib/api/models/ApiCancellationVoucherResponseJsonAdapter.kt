/*
 * Converts ApiCancellationVoucherResponse to and from a JSON object with five keys, and all five
 * are required. fromJson reads the object once and routes each key, by its index in options, to
 * one of three shared delegate adapters. It keeps each value in a local nullable variable and
 * builds the model only after the object closes. An explicit JSON null is reported through
 * unexpectedNull and an absent key through missingProperty. toJson writes the same five keys in a
 * fixed order, and the property feeObject appears under the key fee.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.time.Instant

class ApiCancellationVoucherResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiCancellationVoucherResponse>() {
    /**
     * selectName returns a key's position in this list, and the when branches in fromJson are
     * numbered to match, so inserting a key here means renumbering those branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("type", "code", "fee", "valid_until", "updated_at")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")
    private val moneyAdapter: JsonAdapter<ApiMoney> = moshi.adapter(ApiMoney::class.java, emptySet(), "feeObject")
    /**
     * valid_until and updated_at share this delegate. The Moshi instance passed in must be able to
     * supply an Instant adapter, because the lookup happens when this adapter is constructed.
     */
    private val instantAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java, emptySet(), "validUntil")

    override fun fromJson(reader: JsonReader): ApiCancellationVoucherResponse {
        var type: String? = null
        var code: String? = null
        var fee: ApiMoney? = null
        var validUntil: Instant? = null
        var updatedAt: Instant? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key yields -1, and its name and value are skipped. If a known key
            // repeats, it is parsed again and the later value overwrites the earlier one.
            when (reader.selectName(this.options)) {
                0 -> type = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                1 -> code = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                2 -> fee = this.moneyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("feeObject", "fee", reader)
                3 -> validUntil = this.instantAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("validUntil", "valid_until", reader)

                4 -> updatedAt = this.instantAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("updatedAt", "updated_at", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                else -> Unit
            }
        }
        // The missing-key checks run after endObject. A payload lacking several keys fails on the
        // first one in constructor argument order: type, then code, fee, valid_until and
        // updated_at.
        reader.endObject()
        return ApiCancellationVoucherResponse(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            code = code ?: throw Util.missingProperty("code", "code", reader),
            feeObject = fee ?: throw Util.missingProperty("feeObject", "fee", reader),
            validUntil = validUntil ?: throw Util.missingProperty("validUntil", "valid_until", reader),
            updatedAt = updatedAt ?: throw Util.missingProperty("updatedAt", "updated_at", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiCancellationVoucherResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        this.stringAdapter.toJson(writer, value_.type)
        writer.name("code")
        this.stringAdapter.toJson(writer, value_.code)
        writer.name("fee")
        this.moneyAdapter.toJson(writer, value_.feeObject)
        writer.name("valid_until")
        this.instantAdapter.toJson(writer, value_.validUntil)
        writer.name("updated_at")
        this.instantAdapter.toJson(writer, value_.updatedAt)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ApiCancellationVoucherResponse)"
    }
}
