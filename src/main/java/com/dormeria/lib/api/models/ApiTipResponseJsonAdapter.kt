/*
 * Serializes ApiTipResponse as an object with one amount key and parses it back, handing the money
 * value to the ApiMoney adapter looked up from Moshi.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiTipResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiTipResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("amount")

    private val amountAdapter: JsonAdapter<ApiMoney> = moshi.adapter(ApiMoney::class.java, emptySet(), "amount")

    /**
     * 36 = 21 for "GeneratedJsonAdapter(", 14 for "ApiTipResponse" and 1 for ")".
     */
    override fun toString(): String = buildString(36) { append("GeneratedJsonAdapter(").append("ApiTipResponse").append(')') }
    override fun toJson(writer: JsonWriter, value: ApiTipResponse?) {
        // Null is refused here; wrap this adapter with nullSafe() to write JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("amount")
        amountAdapter.toJson(writer, value.amount)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): ApiTipResponse {
        var amount: ApiMoney? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null amount throws here and an absent one throws after the loop, so
                // a built ApiTipResponse always has an amount.
                0 -> amount = amountAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount", "amount", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiTipResponse(
            amount = amount ?: throw Util.missingProperty("amount", "amount", reader)
        )
    }
}
