/*
 * Converts ApiMarketingResponse to and from a JSON object whose timestamp keys are snake_case.
 * Moshi supplies the adapters for String, Instant and ApiAuthenticatedUserResponse once, when this
 * adapter is built, and they are reused on every call. fromJson matches each key against a fixed
 * option table, keeps the last value seen for each field, and checks only after the object closes
 * that every field arrived. toJson always writes the five keys in the same order, whatever order
 * they were read in.
 */
package com.dormeria.lib.api.models

import java.time.Instant
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ApiMarketingResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ApiMarketingResponse>() {
  /**
   * The position of each name here is the index selectName returns, so the when branches in
   * fromJson must stay in the same order as this list.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "id",
      "created_at",
      "updated_at",
      "type",
      "user"
  )

  /**
   * One String adapter serves both id and type.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * Shared by created_at and updated_at, so both timestamps are parsed the same way.
   */
  private val instantAdapter: JsonAdapter<Instant> =
      moshi.adapter(Instant::class.java, emptySet(), "createdAt")

  private val userAdapter: JsonAdapter<ApiAuthenticatedUserResponse> =
      moshi.adapter(ApiAuthenticatedUserResponse::class.java, emptySet(), "user")

  override fun toString(): String {
    return buildString(42) {
      append("GeneratedJsonAdapter(").append("ApiMarketingResponse").append(')')
    }
  }

  /**
   * An explicit JSON null for any key fails at once with unexpectedNull. A key that never appears
   * is reported only after the object ends, with missingProperty. If a key appears twice, the
   * later value overwrites the earlier one.
   */
  override fun fromJson(reader: JsonReader): ApiMarketingResponse {
    var id: String? = null
    var createdAt: Instant? = null
    var updatedAt: Instant? = null
    var type: String? = null
    var user: ApiAuthenticatedUserResponse? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // The index refers to the options table; a key outside it gives -1.
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> createdAt = instantAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("createdAt", "created_at", reader)

        2 -> updatedAt = instantAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("updatedAt", "updated_at", reader)

        3 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)

        4 -> user = userAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user", "user", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue skips a whole nested object or array as well, so extra fields of any shape
          // are tolerated.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in argument order, so when several keys are absent only the first is
    // reported. For example, {"type":"x"} fails on id, not on created_at.
    return ApiMarketingResponse(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
        updatedAt = updatedAt ?: throw Util.missingProperty("updatedAt", "updated_at", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        user = user ?: throw Util.missingProperty("user", "user", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ApiMarketingResponse?) {
    // A null value is refused here rather than written as a JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("created_at")
    instantAdapter.toJson(writer, value_.createdAt)
    writer.name("updated_at")
    instantAdapter.toJson(writer, value_.updatedAt)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("user")
    userAdapter.toJson(writer, value_.user)
    writer.endObject()
  }
}
