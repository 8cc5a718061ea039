/*
 * Converts ApiSelvaTecUrlResponse to and from a one-key JSON object. Because url is nullable, no
 * null or presence checks are made. An absent key and an explicit null both produce url = null.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ApiSelvaTecUrlResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ApiSelvaTecUrlResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url")

  /**
   * This adapter is typed String?, so a JSON null passes through as null instead of raising an
   * error.
   */
  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "url")

  override fun toString(): String {
    return buildString(42) {
      append("GeneratedJsonAdapter(").append("ApiSelvaTecUrlResponse").append(')')
    }
  }

  override fun fromJson(reader: JsonReader): ApiSelvaTecUrlResponse {
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // No check is made here: if url appears twice, the last value wins, even when it is null.
        0 -> url = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The result is built even for an empty object, with url left null.
    return ApiSelvaTecUrlResponse(
        url = url
    )
  }

  override fun toJson(writer: JsonWriter, value_: ApiSelvaTecUrlResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    // A null url is handed to the writer as a JSON null rather than skipped here.
    stringAdapter.toJson(writer, value_.url)
    writer.endObject()
  }
}
