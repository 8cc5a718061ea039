/*
 * Converts ApiProvider to and from a JSON object with snake_case keys, passing each value to a
 * child adapter taken from the Moshi instance at construction. fromJson reads the keys in whatever
 * order they arrive and matches each one against the options table by index. It keeps each decoded
 * value in a local and builds the ApiProvider only after the closing brace, failing on any
 * required value that never appeared. toJson writes all fifteen keys in the table's order and
 * reuses the same child adapters. Several keys share one adapter because their value types match.
 */
package com.dormeria.lib.api.models

import com.dormeria.lib.api.models.ApiProvider.CreditOptions
import com.dormeria.lib.api.models.ApiProvider.Features
import com.dormeria.lib.api.models.ApiProvider.PaymentServiceProvider
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import types.LogPayType
import paymentdata.PaymentMethodData
import types.StripeRide

internal class ApiProviderJsonAdapter(moshi: Moshi) : JsonAdapter<ApiProvider>() {
    /**
     * The order of keys here sets the indices that selectName returns, and the when branches in
     * fromJson depend on them: "name" is 0 and "other_url" is 14, so inserting or reordering a key
     * shifts every branch after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "name",
        "psp",
        "ride_payment_method_types",
        "ticketing_payment_method_types",
        "service_credit_payment_method_types",
        "personal_discount_payment_method_types",
        "tip_payment_method_types",
        "stripe_payment_method_types",
        "selvatec_payment_method_types",
        "service_credit_options",
        "stripe_account_id",
        "features",
        "avatar",
        "avatar_darkmode",
        "other_url",
    )

    /**
     * Used only for "name", while the optional string values go through stripeAccountIdAdapter;
     * the null check for name happens at the call site in fromJson, not in this adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "name",
    )

    private val paymentServiceProviderAdapter: JsonAdapter<PaymentServiceProvider> =
        moshi.adapter(
            PaymentServiceProvider::class.java,
            emptySet(),
            "paymentServiceProvider",
        )

    /**
     * All five Set<PaymentMethodData> keys, from ride_payment_method_types through
     * tip_payment_method_types, use this adapter for both reading and writing.
     */
    private val ridePaymentMethodTypesAdapter: JsonAdapter<Set<PaymentMethodData>> = moshi.adapter(
        Types.newParameterizedType(
            Set::class.java,
            PaymentMethodData::class.java,
        ),
        emptySet(),
        "ridePaymentMethodTypes",
    )

    /**
     * Used for stripe_payment_method_types, which fromJson lets be absent or null.
     */
    private val stripeTypesAdapter: JsonAdapter<Set<StripeRide>> = moshi.adapter(
        Types.newParameterizedType(
            Set::class.java,
            StripeRide::class.java,
        ),
        emptySet(),
        "stripeTypes",
    )

    /**
     * Used for selvatec_payment_method_types, which fromJson also lets be absent or null.
     */
    private val selvaTecTypesAdapter: JsonAdapter<Set<LogPayType>> = moshi.adapter(
        Types.newParameterizedType(
            Set::class.java,
            LogPayType::class.java,
        ),
        emptySet(),
        "selvaTecTypes",
    )

    private val creditOptionsAdapter: JsonAdapter<CreditOptions> =
        moshi.adapter(
            CreditOptions::class.java,
            emptySet(),
            "creditOptions",
        )

    /**
     * Also reads and writes other_url, because both values are optional strings.
     */
    private val stripeAccountIdAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "stripeAccountId",
    )

    private val featuresAdapter: JsonAdapter<Features> = moshi.adapter(
        Features::class.java,
        emptySet(),
        "features",
    )

    /**
     * Handles both avatar and avatar_darkmode.
     */
    private val avatarAdapter: JsonAdapter<ApiAvatar> = moshi.adapter(
        ApiAvatar::class.java,
        emptySet(),
        "avatar",
    )

    override fun toString(): String = "GeneratedJsonAdapter(ApiProvider)"

    /**
     * Each value goes into a nullable local so keys can arrive in any order, and a repeated key
     * overwrites the earlier value. Required values are checked in two ways: an explicit JSON null
     * fails at once through unexpectedNull, while a key that never appears is caught only by
     * missingProperty after endObject.
     */
    override fun fromJson(reader: JsonReader): ApiProvider {
        var name: String? = null
        var psp: PaymentServiceProvider? = null
        var ridePaymentMethodTypes: Set<PaymentMethodData>? = null
        var ticketingPaymentMethodTypes: Set<PaymentMethodData>? = null
        var serviceCreditPaymentMethodTypes: Set<PaymentMethodData>? = null
        var personalDiscountPaymentMethodTypes: Set<PaymentMethodData>? = null
        var tipPaymentMethodTypes: Set<PaymentMethodData>? = null
        var stripeTypes: Set<StripeRide>? = null
        var selvaTecTypes: Set<LogPayType>? = null
        var creditOptions: CreditOptions? = null
        var stripeAccountId: String? = null
        var features: Features? = null
        var avatar: ApiAvatar? = null
        var avatarDarkmode: ApiAvatar? = null
        var otherUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "name",
                    "name",
                    reader,
                )

                1 -> psp =
                    paymentServiceProviderAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "paymentServiceProvider",
                        "psp",
                        reader,
                    )

                2 ->
                    ridePaymentMethodTypes = ridePaymentMethodTypesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "ridePaymentMethodTypes",
                            "ride_payment_method_types",
                            reader,
                        )

                3 ->
                    ticketingPaymentMethodTypes = ridePaymentMethodTypesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "ticketingPaymentMethodTypes",
                            "ticketing_payment_method_types",
                            reader,
                        )

                4 ->
                    serviceCreditPaymentMethodTypes = ridePaymentMethodTypesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "serviceCreditPaymentMethodTypes",
                            "service_credit_payment_method_types",
                            reader,
                        )

                5 ->
                    personalDiscountPaymentMethodTypes = ridePaymentMethodTypesAdapter.fromJson(
                        reader
                    )
                        ?: throw Util.unexpectedNull(
                            "personalDiscountPaymentMethodTypes",
                            "personal_discount_payment_method_types",
                            reader,
                        )

                6 ->
                    tipPaymentMethodTypes = ridePaymentMethodTypesAdapter.fromJson(
                        reader
                    )
                        ?: throw Util.unexpectedNull(
                            "tipPaymentMethodTypes",
                            "tip_payment_method_types",
                            reader,
                        )

                // Keys 7 to 10 and 12 to 14 have no null check, so an explicit null and an absent
                // key both leave the local null, and the constructor accepts that.
                7 ->
                    stripeTypes = stripeTypesAdapter.fromJson(reader)

                8 ->
                    selvaTecTypes = selvaTecTypesAdapter.fromJson(reader)

                9 ->
                    creditOptions = creditOptionsAdapter.fromJson(reader)

                10 ->
                    stripeAccountId = stripeAccountIdAdapter.fromJson(reader)

                // Unlike the optional values around it, features is required, so a JSON null here
                // throws.
                11 -> features = featuresAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "features",
                    "features",
                    reader,
                )

                12 -> avatar = avatarAdapter.fromJson(reader)

                13 -> avatarDarkmode = avatarAdapter.fromJson(reader)

                14 -> otherUrl = stripeAccountIdAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName leaves the value in the stream, so the value must be consumed too
                    // before hasNext runs again, or the next selectName would read a value where
                    // it expects a name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The named arguments are evaluated in order, so for {"name":"X"} the first error reported
        // is for psp. The eight required values are name, psp, the five payment-method sets and
        // features.
        return ApiProvider(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            psp = psp ?: throw Util.missingProperty("paymentServiceProvider", "psp", reader),
            ridePaymentMethodTypes = ridePaymentMethodTypes ?: throw Util.missingProperty(
                "ridePaymentMethodTypes",
                "ride_payment_method_types",
                reader
            ),
            ticketingPaymentMethodTypes = ticketingPaymentMethodTypes
                ?: throw Util.missingProperty(
                    "ticketingPaymentMethodTypes",
                    "ticketing_payment_method_types",
                    reader
                ),
            serviceCreditPaymentMethodTypes = serviceCreditPaymentMethodTypes
                ?: throw Util.missingProperty(
                    "serviceCreditPaymentMethodTypes",
                    "service_credit_payment_method_types",
                    reader
                ),
            personalDiscountPaymentMethodTypes = personalDiscountPaymentMethodTypes
                ?: throw Util.missingProperty(
                    "personalDiscountPaymentMethodTypes",
                    "personal_discount_payment_method_types", reader
                ),
            tipPaymentMethodTypes = tipPaymentMethodTypes
                ?: throw Util.missingProperty(
                    "tipPaymentMethodTypes",
                    "tip_payment_method_types",
                    reader
                ),
            stripeTypes = stripeTypes,
            selvaTecTypes = selvaTecTypes,
            creditOptions = creditOptions,
            stripeAccountId = stripeAccountId,
            features = features ?: throw Util.missingProperty(
                "features",
                "features",
                reader,
            ),
            avatar = avatar,
            avatarDarkmode = avatarDarkmode,
            otherUrl = otherUrl,
        )
    }

    /**
     * A null ApiProvider throws instead of being written as JSON null. Optional fields are passed
     * straight to their adapters, so whether a null one appears in the output depends on those
     * adapters and on the writer.
     */
    override fun toJson(writer: JsonWriter, provider: ApiProvider?) {
        if (provider == null) {
            throw NullPointerException(
                "value_ was null! Wrap in " +
                        ".nullSafe() to write nullable values.",
            )
        }
        // Keys are written in the options table's order, but fromJson does not rely on any order
        // when it reads them back.
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, provider.name)
        writer.name("psp")
        paymentServiceProviderAdapter.toJson(writer, provider.psp)
        writer.name("ride_payment_method_types")
        ridePaymentMethodTypesAdapter.toJson(writer, provider.ridePaymentMethodTypes)
        writer.name("ticketing_payment_method_types")
        ridePaymentMethodTypesAdapter.toJson(writer, provider.ticketingPaymentMethodTypes)
        writer.name("service_credit_payment_method_types")
        ridePaymentMethodTypesAdapter.toJson(writer, provider.serviceCreditPaymentMethodTypes)
        writer.name("personal_discount_payment_method_types")
        ridePaymentMethodTypesAdapter.toJson(writer, provider.personalDiscountPaymentMethodTypes)
        writer.name("tip_payment_method_types")
        ridePaymentMethodTypesAdapter.toJson(writer, provider.tipPaymentMethodTypes)
        writer.name("stripe_payment_method_types")
        stripeTypesAdapter.toJson(writer, provider.stripeTypes)
        writer.name("selvatec_payment_method_types")
        selvaTecTypesAdapter.toJson(writer, provider.selvaTecTypes)
        writer.name("service_credit_options")
        creditOptionsAdapter.toJson(writer, provider.creditOptions)
        writer.name("stripe_account_id")
        stripeAccountIdAdapter.toJson(writer, provider.stripeAccountId)
        writer.name("features")
        featuresAdapter.toJson(writer, provider.features)
        writer.name("avatar")
        avatarAdapter.toJson(writer, provider.avatar)
        writer.name("avatar_darkmode")
        avatarAdapter.toJson(writer, provider.avatarDarkmode)
        writer.name("other_url")
        stripeAccountIdAdapter.toJson(writer, provider.otherUrl)
        writer.endObject()
    }
}
