package types

import com.squareup.moshi.Json

/**
 * Payment method types a provider accepts through Stripe.
 */
enum class StripeRide {
    @Json(name = "card") CARD,
    @Json(name = "sepa_debit") SEPA_DEBIT,
    @Json(name = "google_pay") GOOGLE_PAY,
    @Json(name = "unsupported") UNSUPPORTED,
}

/**
 * Payment method types a provider accepts through SelvaTec.
 */
enum class LogPayType {
    @Json(name = "card") CARD,
    @Json(name = "sepa_debit") SEPA_DEBIT,
    @Json(name = "paypal") PAYPAL,
    @Json(name = "unsupported") UNSUPPORTED,
}

/**
 * Channels a notification setting can be delivered on.
 */
enum class NotificationChannel {
    @Json(name = "push") PUSH,
    @Json(name = "email") EMAIL,
    @Json(name = "sms") SMS,
}
