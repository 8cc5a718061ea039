package app.payment

import app.paymentmethod.PaymentMethod
import com.dormeria.lib.api.models.ApiPaymentMethodRequest
import paymentdata.PaymentMethodData

/** The payment method a purchase is paid with, as the passenger API takes it. */
object PaymentMethodMapper {
    fun toRequest(paymentMethod: PaymentMethod): ApiPaymentMethodRequest =
        ApiPaymentMethodRequest(paymentMethod.type, paymentMethod.id)

    fun toApiPaymentMethod(paymentMethod: PaymentMethod): ApiPaymentMethodRequest = toRequest(paymentMethod)
}

/** The method's type and stored id, in that order. */
fun PaymentMethod.toApiResponse(): Pair<PaymentMethodData, String?> = type to id
