/*
 * Reads and writes ApiCaptchaRequest as a JSON object holding one required string, solution.
 * fromJson skips any extra keys. It fails through unexpectedNull for an explicit null and through
 * missingProperty when the key never appears. toJson always emits exactly that one key.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiCaptchaRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ApiCaptchaRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("solution")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "solution")

    override fun fromJson(reader: JsonReader): ApiCaptchaRequest {
        var solution: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // options holds only index 0, so -1 covers every other key. For example,
            // {"solution":"a","x":1} parses to solution a, and x is discarded.
            when (reader.selectName(this.options)) {
                0 -> solution = this.stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("solution", "solution", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                else -> Unit
            }
        }
        reader.endObject()
        // The absence check happens here rather than inside the loop, because a missing key is
        // only known once the whole object has been read.
        return ApiCaptchaRequest(
            solution = solution ?: throw Util.missingProperty("solution", "solution", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiCaptchaRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("solution")
        this.stringAdapter.toJson(writer, value_.solution)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ApiCaptchaRequest)"
    }
}
