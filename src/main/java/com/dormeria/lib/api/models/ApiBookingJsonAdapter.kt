/*
 * Converts ApiBooking to and from a JSON object that holds a single verification_code string,
 * using Moshi's reader and writer. fromJson walks the object's keys, keeps the string for the one
 * known key and skips every other key. It builds the model only once the object is closed. toJson
 * writes that one key back.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ApiBookingJsonAdapter(moshi: Moshi) : JsonAdapter<ApiBooking>() {
  /**
   * selectName returns index 0 for verification_code and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("verification_code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
      "verificationCode")

  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("ApiBooking").append(')') }

  public override fun fromJson(reader: JsonReader): ApiBooking {
    var verificationCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here at once. A repeated key overwrites the earlier value.
        0 -> verificationCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("verificationCode", "verification_code", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ApiBooking(
        verificationCode = verificationCode ?: throw Util.missingProperty("verificationCode",
            "verification_code", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: ApiBooking?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("verification_code")
    stringAdapter.toJson(writer, value.verificationCode)
    writer.endObject()
  }
}
