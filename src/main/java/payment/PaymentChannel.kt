package payment

import com.dormeria.lib.api.models.ApiProvider
import paymentdata.PaymentMethodData

/** What is being paid for: each has its own payment method types in the provider's bootstrap. */
enum class PaymentChannel {
    RIDE,
    TICKETING_PRODUCT,
    SERVICE_CREDITS,
    PERSONAL_DISCOUNT,
    TIP,
}

/** The payment method types the provider accepts for [channel]. */
fun ApiProvider.paymentMethodTypes(channel: PaymentChannel): Set<PaymentMethodData> = when (channel) {
    PaymentChannel.RIDE -> ridePaymentMethodTypes
    PaymentChannel.TICKETING_PRODUCT -> ticketingPaymentMethodTypes
    PaymentChannel.SERVICE_CREDITS -> serviceCreditPaymentMethodTypes
    PaymentChannel.PERSONAL_DISCOUNT -> personalDiscountPaymentMethodTypes
    PaymentChannel.TIP -> tipPaymentMethodTypes
}
