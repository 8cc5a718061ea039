/*
 * Maps ApiClientInfoResponse to a JSON object of nine snake_case keys. The first four are required
 * strings and the last five are optional. Required keys go through a non-null string delegate and
 * are checked twice: against an explicit null while reading, and against absence when the model is
 * built. Optional keys go through a nullable delegate, so an explicit null and a missing key both
 * end up as null. toJson writes all nine keys in the same order as options.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiClientInfoResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiClientInfoResponse>() {
    /**
     * The positions in this list are the numbers used by the when in fromJson. distribution_url
     * through imprint_url are positions 0 to 3, and these are the required keys.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "distribution_url",
        "terms_of_service_url",
        "privacy_policy_url",
        "imprint_url",
        "help_url",
        "support_email",
        "support_website_url",
        "support_phone_number",
        "sms_support_number"
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "distributionUrl")
    /**
     * Both delegates come from the same String lookup. The declared String? type lets fromJson
     * assign a null result directly, without a check.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "helpUrl")

    override fun fromJson(reader: JsonReader): ApiClientInfoResponse {
        var distributionUrl: String? = null
        var termsOfServiceUrl: String? = null
        var privacyPolicyUrl: String? = null
        var imprintUrl: String? = null
        var helpUrl: String? = null
        var supportEmail: String? = null
        var supportWebsiteUrl: String? = null
        var supportPhoneNumber: String? = null
        var smsSupportNumber: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> distributionUrl = this.stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("distributionUrl", "distribution_url", reader)

                1 -> termsOfServiceUrl = this.stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("termsOfServiceUrl", "terms_of_service_url", reader)

                2 -> privacyPolicyUrl = this.stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("privacyPolicyUrl", "privacy_policy_url", reader)

                3 -> imprintUrl = this.stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("imprintUrl", "imprint_url", reader)

                // There is no null check here. {"help_url":null} and a body without help_url both
                // leave helpUrl null, and a repeated key overwrites the earlier value.
                4 -> helpUrl = this.nullableStringAdapter.fromJson(reader)
                5 -> supportEmail = this.nullableStringAdapter.fromJson(reader)
                6 -> supportWebsiteUrl = this.nullableStringAdapter.fromJson(reader)
                7 -> supportPhoneNumber = this.nullableStringAdapter.fromJson(reader)
                8 -> smsSupportNumber = this.nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                else -> Unit
            }
        }
        reader.endObject()
        // If only the four required keys are present, the model is built with all five optional
        // fields set to null. If imprint_url is missing, this call throws before any object is
        // created.
        return ApiClientInfoResponse(
            distributionUrl = distributionUrl
                ?: throw Util.missingProperty("distributionUrl", "distribution_url", reader),
            termsOfServiceUrl = termsOfServiceUrl
                ?: throw Util.missingProperty("termsOfServiceUrl", "terms_of_service_url", reader),
            privacyPolicyUrl = privacyPolicyUrl
                ?: throw Util.missingProperty("privacyPolicyUrl", "privacy_policy_url", reader),
            imprintUrl = imprintUrl ?: throw Util.missingProperty("imprintUrl", "imprint_url", reader),
            helpUrl = helpUrl,
            supportEmail = supportEmail,
            supportWebsiteUrl = supportWebsiteUrl,
            supportPhoneNumber = supportPhoneNumber,
            smsSupportNumber = smsSupportNumber
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiClientInfoResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("distribution_url")
        this.stringAdapter.toJson(writer, value_.distributionUrl)
        writer.name("terms_of_service_url")
        this.stringAdapter.toJson(writer, value_.termsOfServiceUrl)
        writer.name("privacy_policy_url")
        this.stringAdapter.toJson(writer, value_.privacyPolicyUrl)
        writer.name("imprint_url")
        this.stringAdapter.toJson(writer, value_.imprintUrl)
        writer.name("help_url")
        // Each optional field is still given a name. When its value is null, whether the key
        // appears in the output depends on the writer's serializeNulls setting.
        this.nullableStringAdapter.toJson(writer, value_.helpUrl)
        writer.name("support_email")
        this.nullableStringAdapter.toJson(writer, value_.supportEmail)
        writer.name("support_website_url")
        this.nullableStringAdapter.toJson(writer, value_.supportWebsiteUrl)
        writer.name("support_phone_number")
        this.nullableStringAdapter.toJson(writer, value_.supportPhoneNumber)
        writer.name("sms_support_number")
        this.nullableStringAdapter.toJson(writer, value_.smsSupportNumber)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ApiClientInfoResponse)"
    }
}
