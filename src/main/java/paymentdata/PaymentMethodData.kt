package paymentdata

import com.squareup.moshi.Json

/**
 * Payment method types as the passenger API names them; any value the app doesn't know is read as
 * UNSUPPORTED by the API's Moshi.
 */
enum class PaymentMethodData {
    @Json(name = "cash") CASH,
    @Json(name = "pos_payment") POS_PAYMENT,
    @Json(name = "psp_provided") PSP_PROVIDED,
    @Json(name = "public_transport_ticket") PUBLIC_TRANSPORT_TICKET,
    @Json(name = "selvatec") SELVATEC,
    @Json(name = "service_credits") SERVICE_CREDITS,
    @Json(name = "stripe") STRIPE,
    @Json(name = "unsupported") UNSUPPORTED,
}
