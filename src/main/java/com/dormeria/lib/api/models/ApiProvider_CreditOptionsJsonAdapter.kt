/*
 * Reads and writes ApiProvider.CreditOptions, a JSON object whose only known key is packages, a
 * list of ApiOfferedCreditPackage handled by a list adapter from the Moshi instance. fromJson
 * requires packages to be present and non-null and drops every other key. toJson writes just that
 * one key.
 */
package com.dormeria.lib.api.models

import com.dormeria.lib.api.models.ApiProvider.CreditOptions
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class ApiProvider_CreditOptionsJsonAdapter(moshi: Moshi) : JsonAdapter<CreditOptions>() {
    private val options: JsonReader.Options = JsonReader.Options.of("packages")

    private val packagesAdapter: JsonAdapter<List<ApiOfferedCreditPackage>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            ApiOfferedCreditPackage::class.java,
        ),
        emptySet(),
        "packages",
    )

    override fun toString(): String = "GeneratedJsonAdapter(ApiProvider.CreditOptions)"

    override fun fromJson(reader: JsonReader): CreditOptions {
        var packages: List<ApiOfferedCreditPackage>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An empty array becomes an empty list; only null or a missing key makes reading fail.
            when (reader.selectName(options)) {
                0 -> packages =
                    packagesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "packages",
                        "packages",
                        reader,
                    )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CreditOptions(
            packages = packages ?: throw Util.missingProperty(
                "packages",
                "packages",
                reader,
            ),
        )
    }

    /**
     * The parameter named options shadows the class's options field inside this method, so that
     * key table cannot be reached here by name.
     */
    override fun toJson(writer: JsonWriter, options: CreditOptions?) {
        if (options == null) {
            throw NullPointerException(
                "value_ was null! Wrap in " +
                    ".nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("packages")
        packagesAdapter.toJson(writer, options.packages)
        writer.endObject()
    }
}
