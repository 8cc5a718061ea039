/*
 * Moshi adapters that read and write the ticketing purchase request and its slug/value options.
 * fromJson walks the object once, matches each key against a fixed Options table by index, keeps
 * values in locals and builds the object only after endObject, so required fields are checked once
 * every key has been seen. toJson writes every field in a fixed order. The request adapter obtains
 * its List<Option> adapter from the Moshi instance it is given, so how each option is read depends
 * on the adapter that instance holds for Option.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ApiPurchaseTicketingProductRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ApiPurchaseTicketingProductRequest>() {
    /**
     * selectName returns the position of a key in this list, so this order must match the when
     * branches 0 to 4 in fromJson; reordering one without the other stores values in the wrong
     * fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "ride_id", "purchase_options", "redemption_options", "payment_method", "paypal_secure_element",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "rideId")

    /**
     * Built once for a parameterized List<Option> type and used for both purchase_options and
     * redemption_options.
     */
    private val optionsAdapter: JsonAdapter<List<ApiPurchaseTicketingProductRequest.Option>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ApiPurchaseTicketingProductRequest.Option::class.java),
        emptySet(),
        "purchaseOptions",
    )

    private val paymentMethodAdapter: JsonAdapter<ApiPaymentMethodRequest> =
        moshi.adapter(ApiPaymentMethodRequest::class.java, emptySet(), "paymentMethod")

    override fun toString(): String = "GeneratedJsonAdapter(ApiPurchaseTicketingProductRequest)"

    override fun fromJson(reader: JsonReader): ApiPurchaseTicketingProductRequest {
        var rideId: String? = null
        var purchaseOptions: List<ApiPurchaseTicketingProductRequest.Option>? = null
        var redemptionOptions: List<ApiPurchaseTicketingProductRequest.Option>? = null
        var paymentMethod: ApiPaymentMethodRequest? = null
        var paypalSecureElement: String? = null
        reader.beginObject()
        // A repeated key overwrites the earlier value, so its last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // rideId and paypalSecureElement accept JSON null and stay null when their key is
                // missing, while branches 1 to 3 throw unexpectedNull on an explicit null.
                0 -> rideId = nullableStringAdapter.fromJson(reader)
                1 -> purchaseOptions = optionsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("purchaseOptions", "purchase_options", reader)
                2 -> redemptionOptions = optionsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("redemptionOptions", "redemption_options", reader)
                3 -> paymentMethod = paymentMethodAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("paymentMethod", "payment_method", reader)
                4 -> paypalSecureElement = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // A key not in options is dropped: skipName and skipValue consume the name and
                    // its whole value, nested or not, so the reader stays aligned for the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent required keys fail here with missingProperty; for example an object holding
        // ride_id, purchase_options as [] and payment_method but no redemption_options throws for
        // redemption_options, while the empty list itself is accepted.
        return ApiPurchaseTicketingProductRequest(
            rideId = rideId,
            purchaseOptions = purchaseOptions
                ?: throw Util.missingProperty("purchaseOptions", "purchase_options", reader),
            redemptionOptions = redemptionOptions
                ?: throw Util.missingProperty("redemptionOptions", "redemption_options", reader),
            paymentMethod = paymentMethod ?: throw Util.missingProperty("paymentMethod", "payment_method", reader),
            paypalSecureElement = paypalSecureElement,
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiPurchaseTicketingProductRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Null rideId or paypalSecureElement are written through nullValue, which Moshi's
        // JsonWriter drops together with the name unless serializeNulls is set.
        writer.name("ride_id")
        nullableStringAdapter.toJson(writer, value.rideId)
        writer.name("purchase_options")
        optionsAdapter.toJson(writer, value.purchaseOptions)
        writer.name("redemption_options")
        optionsAdapter.toJson(writer, value.redemptionOptions)
        writer.name("payment_method")
        paymentMethodAdapter.toJson(writer, value.paymentMethod)
        writer.name("paypal_secure_element")
        nullableStringAdapter.toJson(writer, value.paypalSecureElement)
        writer.endObject()
    }
}

class ApiPurchaseTicketingProductRequest_OptionJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiPurchaseTicketingProductRequest.Option>() {
    private val options: JsonReader.Options = JsonReader.Options.of("slug", "value")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "slug")

    /**
     * value is read through Moshi's adapter for Any, so a JSON number such as 2 arrives as the
     * Double 2.0, and objects and arrays arrive as maps and lists.
     */
    private val anyAdapter: JsonAdapter<Any> = moshi.adapter(Any::class.java, emptySet(), "value")

    override fun toString(): String = "GeneratedJsonAdapter(ApiPurchaseTicketingProductRequest.Option)"

    override fun fromJson(reader: JsonReader): ApiPurchaseTicketingProductRequest.Option {
        var slug: String? = null
        var value: Any? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> slug = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slug", "slug", reader)
                // JSON null for value is rejected, so every option carries a non-null value; an
                // entry with slug "a" and value null throws unexpectedNull.
                1 -> value = anyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value", "value", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiPurchaseTicketingProductRequest.Option(
            slug = slug ?: throw Util.missingProperty("slug", "slug", reader),
            value = value ?: throw Util.missingProperty("value", "value", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiPurchaseTicketingProductRequest.Option?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("slug")
        stringAdapter.toJson(writer, value.slug)
        writer.name("value")
        anyAdapter.toJson(writer, value.value)
        writer.endObject()
    }
}
