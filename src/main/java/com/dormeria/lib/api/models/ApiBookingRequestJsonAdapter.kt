/*
 * Reads and writes ApiBookingRequest as a JSON object with four snake_case keys. fromJson collects
 * each known key into a local and skips unknown keys. After endObject it requires only
 * ride_version. toJson always writes all four names in a fixed order.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ApiBookingRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ApiBookingRequest>() {
  /**
   * The position of each name here is the index selectName returns, so the when branches 0 to 3
   * depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options
      .of("ride_version", "solution_id", "payment_method", "paypal_secure_element")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
      emptySet(), "rideVersion")

  /**
   * One String adapter serves both solution_id and paypal_secure_element.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "solutionId")

  private val paymentMethodAdapter: JsonAdapter<ApiPaymentMethodRequest?> =
      moshi.adapter<ApiPaymentMethodRequest?>(ApiPaymentMethodRequest::class.java, emptySet(),
      "paymentMethod")

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ApiBookingRequest").append(')') }

  public override fun fromJson(reader: JsonReader): ApiBookingRequest {
    var rideVersion: Int? = null
    var solutionId: String? = null
    var paymentMethod: ApiPaymentMethodRequest? = null
    var paypalSecureElement: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // ride_version must be a non-null number. A JSON null throws here, while an absent key is
        // caught after the loop.
        0 -> rideVersion = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rideVersion",
            "ride_version", reader)
        // There is no null check here, so a JSON null or a missing key leaves solutionId,
        // paymentMethod and paypalSecureElement null in the result.
        1 -> solutionId = stringAdapter.fromJson(reader)
        2 -> paymentMethod = paymentMethodAdapter.fromJson(reader)
        3 -> paypalSecureElement = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName before skipValue drops both the unknown key and its whole value, nested
          // objects included.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ApiBookingRequest(
        rideVersion = rideVersion ?: throw Util.missingProperty("rideVersion", "ride_version",
            reader),
        solutionId = solutionId,
        paymentMethod = paymentMethod,
        paypalSecureElement = paypalSecureElement
    )
  }

  public override fun toJson(writer: JsonWriter, value: ApiBookingRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ride_version")
    intAdapter.toJson(writer, value.rideVersion)
    writer.name("solution_id")
    stringAdapter.toJson(writer, value.solutionId)
    writer.name("payment_method")
    paymentMethodAdapter.toJson(writer, value.paymentMethod)
    writer.name("paypal_secure_element")
    stringAdapter.toJson(writer, value.paypalSecureElement)
    writer.endObject()
  }
}
