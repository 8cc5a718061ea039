/*
 * Moshi adapter for ApiCreateSelvaTecPaymentMethodRequest in the shape of a generated one: it
 * reads and writes a single-field object whose payment_method_type key holds the type, handing the
 * value to Moshi's PaymentMethodType adapter.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import payment.PaymentMethodType

class ApiCreateSelvaTecPaymentMethodRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ApiCreateSelvaTecPaymentMethodRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("payment_method_type")

    private val typeAdapter: JsonAdapter<PaymentMethodType> =
        moshi.adapter(PaymentMethodType::class.java, emptySet(), "type")

    override fun toString(): String = "GeneratedJsonAdapter(ApiCreateSelvaTecPaymentMethodRequest)"

    override fun fromJson(reader: JsonReader): ApiCreateSelvaTecPaymentMethodRequest {
        var type: PaymentMethodType? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives 0 for payment_method_type and -1 for any other key, whose name and
            // value are skipped; a repeated key leaves its last value.
            when (reader.selectName(options)) {
                0 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "payment_method_type", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An explicit null fails at the read with unexpectedNull, an absent key fails here with
        // missingProperty.
        return ApiCreateSelvaTecPaymentMethodRequest(
            type = type ?: throw Util.missingProperty("type", "payment_method_type", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiCreateSelvaTecPaymentMethodRequest?) {
        // Null is rejected; callers wanting null use nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("payment_method_type")
        typeAdapter.toJson(writer, value.type)
        writer.endObject()
    }
}
