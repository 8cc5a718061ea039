/*
 * Converts ApiMoney to and from a two-key JSON object, using Int and String adapters that Moshi
 * resolves when this adapter is built. fromJson collects amount and currency in any order, skips
 * unknown keys, and then requires both to be present. toJson writes amount first and then
 * currency.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ApiMoneyJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ApiMoney>() {
  /**
   * Index 0 is amount and index 1 is currency; fromJson's branches depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("amount", "currency")

  private val intAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.java, emptySet(), "amount")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "currency")

  override fun toString(): String {
    return buildString(30) {
      append("GeneratedJsonAdapter(").append("ApiMoney").append(')')
    }
  }

  /**
   * {"currency":"X","amount":5} builds ApiMoney(5, "X"). {"amount":null} fails at the null, and
   * {"amount":5} fails after endObject because currency is missing.
   */
  override fun fromJson(reader: JsonReader): ApiMoney {
    var amount: Int? = null
    var currency: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown names give -1, so only the two listed keys are stored.
      when (reader.selectName(options)) {
        0 -> amount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount", "amount",
            reader)

        1 -> currency = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("currency", "currency", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // amount is checked before currency, so an empty object reports amount as the missing
    // property.
    return ApiMoney(
        amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
        currency = currency ?: throw Util.missingProperty("currency", "currency", reader)
    )
  }

  /**
   * A null ApiMoney is rejected instead of being emitted as a JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: ApiMoney?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("amount")
    intAdapter.toJson(writer, value_.amount)
    writer.name("currency")
    stringAdapter.toJson(writer, value_.currency)
    writer.endObject()
  }
}
