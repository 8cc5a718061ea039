/*
 * Serializes ApiTicketingVoucherResponse as a JSON object with snake_case keys and parses it back,
 * handing each value to an adapter taken from Moshi at construction. Writing emits all six keys in
 * a fixed order. Reading accepts keys in any order, skips unknown ones, collects values into
 * locals and checks the required fields only after the object ends. id, state, price and
 * renewal_information are required, while product and ticket may be missing or null.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiTicketingVoucherResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiTicketingVoucherResponse>() {
    /**
     * The order fixes the indices that selectName returns, from 0 for "id" to 5 for
     * "renewal_information", and the when branches in fromJson rely on them, so adding or
     * reordering names means changing those branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "state", "price", "product",
        "ticket", "renewal_information")

    private val idAdapter: JsonAdapter<String> = moshi.adapter(kotlin.String::class.java, emptySet(), "id")

    private val stateAdapter: JsonAdapter<ApiTicketingVoucherResponse.VoucherState> =
        moshi.adapter(ApiTicketingVoucherResponse.VoucherState::class.java, emptySet(), "state")

    private val priceAdapter: JsonAdapter<ApiMoney> = moshi.adapter(ApiMoney::class.java, emptySet(), "price")

    private val productAdapter: JsonAdapter<ApiTicketingProductResponse?> =
        moshi.adapter(ApiTicketingProductResponse::class.java, emptySet(), "product")

    private val ticketAdapter: JsonAdapter<ApiTicketingVoucherResponse.Ticket?> =
        moshi.adapter(ApiTicketingVoucherResponse.Ticket::class.java, emptySet(), "ticket")

    private val renewalInformationAdapter: JsonAdapter<ApiTicketingVoucherResponse.RenewalInformation> =
        moshi.adapter(ApiTicketingVoucherResponse.RenewalInformation::class.java, emptySet(), "renewalInformation")

    /**
     * The capacity 49 is the exact length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 27 for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(49) { append("GeneratedJsonAdapter(").append("ApiTicketingVoucherResponse").append(')') }
    override fun toJson(writer: JsonWriter, value: ApiTicketingVoucherResponse?) {
        // A null top-level value is rejected rather than written as JSON null; callers that need
        // null output wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("state")
        stateAdapter.toJson(writer, value.state)
        writer.name("price")
        priceAdapter.toJson(writer, value.price)
        writer.name("product")
        productAdapter.toJson(writer, value.product)
        writer.name("ticket")
        ticketAdapter.toJson(writer, value.ticket)
        writer.name("renewal_information")
        renewalInformationAdapter.toJson(writer, value.renewalInformation)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): ApiTicketingVoucherResponse {
        // Each local starts as null, so after the loop null means the key never appeared; a key
        // repeated in the input overwrites the earlier value.
        var id: String? = null
        var state: ApiTicketingVoucherResponse.VoucherState? = null
        var price: ApiMoney? = null
        var product: ApiTicketingProductResponse? = null
        var ticket: ApiTicketingVoucherResponse.Ticket? = null
        var renewalInformation: ApiTicketingVoucherResponse.RenewalInformation? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> state = stateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state", "state", reader)
                2 -> price = priceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price", reader)
                3 -> product = productAdapter.fromJson(reader)
                4 -> ticket = ticketAdapter.fromJson(reader)
                5 -> renewalInformation = renewalInformationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("renewalInformation",
                    "renewal_information", reader)
                -1 -> {
                    // Unknown keys give -1; both the name and its value, including any nested
                    // object or array, are skipped so the loop stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are checked top to bottom, so for input {"id":"v1"} the id check passes and
        // the state check throws first; an absent product or ticket simply becomes null.
        return ApiTicketingVoucherResponse(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            state = state ?: throw Util.missingProperty("state", "state", reader),
            price = price ?: throw Util.missingProperty("price", "price", reader),
            product = product,
            ticket = ticket,
            renewalInformation = renewalInformation ?: throw Util.missingProperty("renewalInformation", "renewal_information", reader)
        )
    }
}
