/*
 * Moshi adapter for tipping settings: a required minimum, an optional maximum and a required list
 * of suggested amounts, all ApiMoney. fromJson collects values by key index and builds ApiTipping
 * only after the object ends, and toJson writes the three keys in a fixed order.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ApiTippingJsonAdapter(moshi: Moshi) : JsonAdapter<ApiTipping>() {
    /**
     * Positions 0, 1 and 2 here are the when branches in fromJson; minimum and maximum share one
     * ApiMoney adapter.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("minimum", "maximum", "suggestions")

    private val moneyAdapter: JsonAdapter<ApiMoney> = moshi.adapter(ApiMoney::class.java, emptySet(), "minimum")

    private val suggestionsAdapter: JsonAdapter<List<ApiMoney>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ApiMoney::class.java), emptySet(), "suggestions")

    override fun toString(): String = "GeneratedJsonAdapter(ApiTipping)"

    override fun fromJson(reader: JsonReader): ApiTipping {
        var minimum: ApiMoney? = null
        var maximum: ApiMoney? = null
        var suggestions: List<ApiMoney>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> minimum = moneyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minimum", "minimum", reader)
                // Only maximum accepts JSON null or absence, so an object with a minimum and
                // suggestions as [] yields maximum == null and an empty suggestions list.
                1 -> maximum = moneyAdapter.fromJson(reader)
                2 -> suggestions = suggestionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("suggestions", "suggestions", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing minimum or suggestions key fails here with missingProperty, while an explicit
        // null fails earlier, inside the loop, with unexpectedNull.
        return ApiTipping(
            minimum = minimum ?: throw Util.missingProperty("minimum", "minimum", reader),
            maximum = maximum,
            suggestions = suggestions ?: throw Util.missingProperty("suggestions", "suggestions", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiTipping?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("minimum")
        moneyAdapter.toJson(writer, value.minimum)
        writer.name("maximum")
        moneyAdapter.toJson(writer, value.maximum)
        writer.name("suggestions")
        suggestionsAdapter.toJson(writer, value.suggestions)
        writer.endObject()
    }
}
