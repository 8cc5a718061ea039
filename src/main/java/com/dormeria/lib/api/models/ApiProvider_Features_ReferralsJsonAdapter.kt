/*
 * Converts an ApiProvider.Features.Referrals to and from JSON, mapping its one String field
 * description to the key of the same name. Reading collects description inside the loop and builds
 * the object after it. Writing produces the same one-key object through writeReferrals, which
 * toJson calls with its argument unchanged.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import kd.e
import kd.q
import kd.z0
import kd.F0
import kd.H0
import kd.m
import kd.f
import kd.E
import kd.u

internal class ApiProvider_Features_ReferralsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiProvider.Features.Referrals>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
      "description")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "description")

  override fun toJson(writer: JsonWriter, value: ApiProvider.Features.Referrals?) { writeReferrals(writer, value)
  }

  override fun fromJson(reader: JsonReader): ApiProvider.Features.Referrals {
    var description: String? = null
    reader.e()
    while (reader.q()) {
      // Branch 0 matches position 0 of options, the description key. A null value fails here, so
      // an empty string is the only way to send "no text".
      when (reader.z0(options)) {
          0 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
              "description", reader)
          -1 -> {
            // Unknown name, skip it.
            reader.F0()
            reader.H0()
          }
        }
      }
    reader.m()
    // If description never appeared, the build stops with a missing-property error. If it appeared
    // more than once, the last value wins.
    return ApiProvider.Features.Referrals(
        description = description ?: throw Util.missingProperty("description", "description",
            reader)
        )
    }

  fun writeReferrals(writer: JsonWriter, referrals: ApiProvider.Features.Referrals?) {
    // Because toJson forwards to this method, a null Referrals given to toJson fails here too.
    if (referrals == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
    writer.f()
    writer.E("description")
    stringAdapter.toJson(writer, referrals.description)

    writer.u()
    }

  override fun toString(): String = "GeneratedJsonAdapter(" + "ApiProvider.Features.Referrals" + ")"
}
