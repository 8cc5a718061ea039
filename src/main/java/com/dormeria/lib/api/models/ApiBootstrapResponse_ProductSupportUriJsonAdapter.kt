/*
 * Converts ApiBootstrapResponse.ProductSupportUri to and from a JSON object with two required
 * string keys, product_id and support_website_uri. fromJson gathers both through one shared String
 * adapter and skips any other key. It builds the value only after endObject. toJson writes both
 * keys in that same order.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ApiBootstrapResponse_ProductSupportUriJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiBootstrapResponse.ProductSupportUri>() {
  private val options: JsonReader.Options = JsonReader.Options.of("product_id",
      "support_website_uri")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "productId")

  /**
   * The capacity 60 is the exact length: 21 characters of prefix, 38 for the nested class name and
   * 1 closing parenthesis.
   */
  public override fun toString(): String = buildString(60) {
      append("GeneratedJsonAdapter(").append("ApiBootstrapResponse.ProductSupportUri").append(')') }

  public override fun fromJson(reader: JsonReader): ApiBootstrapResponse.ProductSupportUri {
    var productId: String? = null
    var supportWebsiteUri: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> productId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId",
            "product_id", reader)
        // Each key throws at once on JSON null. If a key repeats, the last value wins.
        1 -> supportWebsiteUri = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("supportWebsiteUri", "support_website_uri", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key throws here. {"product_id":"a"} passes the productId check and fails on
    // supportWebsiteUri.
    return ApiBootstrapResponse.ProductSupportUri(
        productId = productId ?: throw Util.missingProperty("productId", "product_id", reader),
        supportWebsiteUri = supportWebsiteUri ?: throw Util.missingProperty("supportWebsiteUri",
            "support_website_uri", reader)
    )
  }

  /**
   * Null input throws a NullPointerException rather than emitting a JSON null.
   */
  public override fun toJson(writer: JsonWriter, value: ApiBootstrapResponse.ProductSupportUri?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("product_id")
    stringAdapter.toJson(writer, value.productId)
    writer.name("support_website_uri")
    stringAdapter.toJson(writer, value.supportWebsiteUri)
    writer.endObject()
  }
}
