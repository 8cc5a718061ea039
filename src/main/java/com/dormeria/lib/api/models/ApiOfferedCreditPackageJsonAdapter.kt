/*
 * Moshi adapter for ApiOfferedCreditPackage, whose cost and value are both ApiMoney, so one money
 * adapter serves both keys. Keys may come in any order and unknown ones are skipped; writing
 * always emits cost then value.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiOfferedCreditPackageJsonAdapter(moshi: Moshi) : JsonAdapter<ApiOfferedCreditPackage>() {
    private val options: JsonReader.Options = JsonReader.Options.of("cost", "value")

    private val moneyAdapter: JsonAdapter<ApiMoney> = moshi.adapter(ApiMoney::class.java, emptySet(), "cost")

    override fun toString(): String = "GeneratedJsonAdapter(ApiOfferedCreditPackage)"

    override fun fromJson(reader: JsonReader): ApiOfferedCreditPackage {
        var cost: ApiMoney? = null
        var value: ApiMoney? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is cost and 1 is value, following the order given to Options.of; a repeated
            // key keeps its last value.
            when (reader.selectName(options)) {
                // An explicit JSON null fails here with unexpectedNull, naming the property and
                // its JSON key.
                0 -> cost = moneyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cost", "cost", reader)
                1 -> value = moneyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value", "value", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the object fails with missingProperty only after the whole object has
        // been read.
        return ApiOfferedCreditPackage(
            cost = cost ?: throw Util.missingProperty("cost", "cost", reader),
            value = value ?: throw Util.missingProperty("value", "value", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiOfferedCreditPackage?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cost")
        moneyAdapter.toJson(writer, value.cost)
        writer.name("value")
        moneyAdapter.toJson(writer, value.value)
        writer.endObject()
    }
}
