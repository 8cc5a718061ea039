/*
 * Serializes ApiClientChallengeRequest as a JSON object with two required strings, solution and
 * nonce, both handled by one shared string delegate. fromJson accepts the keys in any order, skips
 * unknown ones and builds the model only after endObject. toJson writes solution first, then
 * nonce.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiClientChallengeRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ApiClientChallengeRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("solution", "nonce")

    /**
     * The field name given here only labels errors raised by the delegate, since the same adapter
     * also reads nonce.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "solution")

    override fun fromJson(reader: JsonReader): ApiClientChallengeRequest {
        var solution: String? = null
        var nonce: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Branch numbers follow the order in options: 0 is solution and 1 is nonce. A payload
            // such as {"nonce":"n"} reaches the constructor with solution still null, so it throws
            // missingProperty for solution.
            when (reader.selectName(this.options)) {
                0 -> solution = this.stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("solution", "solution", reader)

                1 -> nonce = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nonce", "nonce", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                else -> Unit
            }
        }
        reader.endObject()
        return ApiClientChallengeRequest(
            solution = solution ?: throw Util.missingProperty("solution", "solution", reader),
            nonce = nonce ?: throw Util.missingProperty("nonce", "nonce", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiClientChallengeRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("solution")
        this.stringAdapter.toJson(writer, value_.solution)
        writer.name("nonce")
        this.stringAdapter.toJson(writer, value_.nonce)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ApiClientChallengeRequest)"
    }
}
