package payment

import com.squareup.moshi.Json

/**
 * Kinds of payment method a SelvaTec payment method can be created for.
 */
enum class PaymentMethodType {
    @Json(name = "card") CARD,
    @Json(name = "sepa_debit") SEPA_DEBIT,
    @Json(name = "paypal") PAYPAL,
    @Json(name = "ticketing_product") TICKETING_PRODUCT,
}
