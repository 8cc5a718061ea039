/*
 * A payment provider's setup as the API sends it: which payment service provider backs it, which
 * payment method types it allows for rides, ticketing, service credit, personal discounts and
 * tips, the provider-specific method sets, the credit packages on offer and its feature switches.
 * Each purchase kind has its own Set, so the same PaymentMethodData may be allowed for one kind
 * and not for another.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import paymentdata.PaymentMethodData
import types.LogPayType
import types.StripeRide

@JsonClass(generateAdapter = true)
data class ApiProvider(
    val name: String,
    val psp: PaymentServiceProvider,
    @Json(name = "ride_payment_method_types") val ridePaymentMethodTypes: Set<PaymentMethodData>,
    @Json(name = "ticketing_payment_method_types") val ticketingPaymentMethodTypes: Set<PaymentMethodData>,
    @Json(name = "service_credit_payment_method_types") val serviceCreditPaymentMethodTypes: Set<PaymentMethodData>,
    @Json(name = "personal_discount_payment_method_types") val personalDiscountPaymentMethodTypes: Set<PaymentMethodData>,
    @Json(name = "tip_payment_method_types") val tipPaymentMethodTypes: Set<PaymentMethodData>,
    @Json(name = "stripe_payment_method_types") val stripeTypes: Set<StripeRide>?,
    @Json(name = "selvatec_payment_method_types") val selvaTecTypes: Set<LogPayType>?,
    @Json(name = "service_credit_options") val creditOptions: CreditOptions?,
    @Json(name = "stripe_account_id") val stripeAccountId: String?,
    val features: Features,
    val avatar: ApiAvatar?,
    @Json(name = "avatar_darkmode") val avatarDarkmode: ApiAvatar?,
    @Json(name = "other_url") val otherUrl: String?,
) {
    /**
     * The sets stripeTypes and selvaTecTypes are separate nullable fields, and nothing in
     * ApiProvider ties which of them is filled to this value.
     */
    enum class PaymentServiceProvider {
        @Json(name = "stripe") STRIPE,
        @Json(name = "selvatec") SELVATEC,
        @Json(name = "none") NONE,
    }

    /**
     * packages is non-null, so a provider without credit options shows up as creditOptions being
     * null rather than as an empty list.
     */
    @JsonClass(generateAdapter = true)
    data class CreditOptions(
        val packages: List<ApiOfferedCreditPackage>,
    )

    /**
     * Both features are off when absent.
     */
    data class Features(
        @Json(name = "minimum_age_confirmation") val minimumAgeConfirmation: MinimumAgeConfirmation? = null,
        val referrals: Referrals? = null,
        @Json(name = "tracking_enabled") val trackingEnabled: Boolean? = null,
        /** The user's permissions (tracking and marketing consents) have a settings screen of their own. */
        @Json(name = "permission_center") val permissionCenter: Boolean? = null,
        @Json(name = "concessionary_fare") val concessionaryFare: ConcessionaryFare? = null,
    ) {
        /**
         * The provider's concessionary fare: a ticket that users whose fare deviates from the
         * timetable's can ask for.
         */
        data class ConcessionaryFare(
            @Json(name = "deviates_from_timetable") val deviatesFromTimetable: Boolean = false,
            @Json(name = "ticket_configuration") val ticketConfiguration: TicketConfiguration? = null,
        )

        /** The ticket a concessionary fare gives: its title and the ticketing product it is sold as. */
        data class TicketConfiguration(
            val title: String,
            @Json(name = "ticketing_product_id") val ticketingProductId: String? = null,
        )

        /**
         * minimumAge has no default, so a confirmation object without it cannot be built.
         */
        @JsonClass(generateAdapter = true)
        data class MinimumAgeConfirmation(
            @Json(name = "minimum_age") val minimumAge: Int,
        )

        /**
         * Holds only a description and no flag of its own, so whether referrals apply rests on
         * Features.referrals being non-null.
         */
        @JsonClass(generateAdapter = true)
        data class Referrals(
            val description: String,
        )
    }
}
