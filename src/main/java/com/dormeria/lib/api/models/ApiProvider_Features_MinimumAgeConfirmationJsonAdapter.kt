/*
 * Converts an ApiProvider.Features.MinimumAgeConfirmation to and from JSON, mapping its one Int
 * field minimumAge to the key minimum_age. fromJson matches each key against the options table,
 * reads the value with the shared Int adapter, and builds the object only after the loop ends.
 * writeMinimumAgeConfirmation writes that same single key, and toJson passes its argument straight
 * to it.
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

internal class ApiProvider_Features_MinimumAgeConfirmationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiProvider.Features.MinimumAgeConfirmation>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
      "minimum_age")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, kotlin.collections.emptySet(), "minimumAge")

  override fun toJson(writer: JsonWriter, value: ApiProvider.Features.MinimumAgeConfirmation?) { writeMinimumAgeConfirmation(writer, value)
  }

  override fun fromJson(reader: JsonReader): ApiProvider.Features.MinimumAgeConfirmation {
    var minimumAge: Int? = null
    reader.e()
    while (reader.q()) {
      // Branch 0 matches position 0 of options, which is minimum_age. A JSON null there throws at
      // once instead of leaving minimumAge unset.
      when (reader.z0(options)) {
          0 -> minimumAge = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minimumAge",
              "minimum_age", reader)
          -1 -> {
            // Unknown name, skip it.
            reader.F0()
            reader.H0()
          }
        }
      }
    reader.m()
    // If the input has no minimum_age key, minimumAge is still null here and this fails with a
    // missing-property error. If the key appears twice, the last value read is kept.
    return ApiProvider.Features.MinimumAgeConfirmation(
        minimumAge = minimumAge ?: throw Util.missingProperty("minimumAge", "minimum_age", reader)
        )
    }

  fun writeMinimumAgeConfirmation(writer: JsonWriter,
      minimum_age_confirmation: ApiProvider.Features.MinimumAgeConfirmation?) {
    // Null is refused here, never written as JSON null.
    if (minimum_age_confirmation == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
    writer.f()
    writer.E("minimum_age")
    intAdapter.toJson(writer, minimum_age_confirmation.minimumAge)

    writer.u()
    }

  override fun toString(): String = "GeneratedJsonAdapter(" + "ApiProvider.Features.MinimumAgeConfirmation" + ")"
}
