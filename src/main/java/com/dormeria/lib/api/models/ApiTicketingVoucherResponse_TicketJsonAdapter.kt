/*
 * Serializes the Ticket nested in a voucher response as an object with id, webview_url,
 * validity_information, valid_from and valid_until, and parses it back. id and
 * validity_information are required strings read through one shared non-null String adapter.
 * webview_url uses a separately typed nullable String adapter, and both timestamps share an
 * Instant adapter. Parsing gathers values in any key order and checks the required ones after the
 * object closes.
 */
package com.dormeria.lib.api.models

import java.time.Instant
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiTicketingVoucherResponse_TicketJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiTicketingVoucherResponse.Ticket>() {
    /**
     * Indices 0 to 4 follow this order and must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "webview_url",
        "validity_information", "valid_from", "valid_until")

    /**
     * Shared by id and validity_information; both values go through the same kind of null check
     * when read.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(kotlin.String::class.java, emptySet(),
        "id")

    private val webviewUrlAdapter: JsonAdapter<String?> =
        moshi.adapter(kotlin.String::class.java, emptySet(), "webviewUrl")

    private val instantAdapter: JsonAdapter<Instant?> = moshi.adapter(Instant::class.java, emptySet(),
        "validFrom")

    /**
     * 56 = 21 for "GeneratedJsonAdapter(", 34 for the qualified class name and 1 for ")".
     */
    override fun toString(): String = buildString(56) { append("GeneratedJsonAdapter(").append("ApiTicketingVoucherResponse.Ticket").append(')') }
    override fun toJson(writer: JsonWriter, value: ApiTicketingVoucherResponse.Ticket?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("webview_url")
        webviewUrlAdapter.toJson(writer, value.webviewUrl)
        writer.name("validity_information")
        stringAdapter.toJson(writer, value.validityInformation)
        writer.name("valid_from")
        instantAdapter.toJson(writer, value.validFrom)
        writer.name("valid_until")
        instantAdapter.toJson(writer, value.validUntil)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): ApiTicketingVoucherResponse.Ticket {
        var id: String? = null
        var webviewUrl: String? = null
        var validityInformation: String? = null
        var validFrom: Instant? = null
        var validUntil: Instant? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> webviewUrl = webviewUrlAdapter.fromJson(reader)
                // This reuses the id adapter, but an explicit null here is reported with
                // validityInformation and validity_information as the property and JSON names.
                2 -> validityInformation = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("validityInformation",
                    "validity_information", reader)
                3 -> validFrom = instantAdapter.fromJson(reader)
                4 -> validUntil = instantAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // webviewUrl, validFrom and validUntil pass through as null when absent; an object with
        // only id fails here on validityInformation.
        return ApiTicketingVoucherResponse.Ticket(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            webviewUrl = webviewUrl,
            validityInformation = validityInformation ?: throw Util.missingProperty("validityInformation",
                "validity_information", reader),
            validFrom = validFrom,
            validUntil = validUntil
        )
    }
}
