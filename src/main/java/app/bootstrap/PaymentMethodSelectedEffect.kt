/*
 * Submits a failed-payment recovery request with the chosen payment method and turns the server's
 * answer into a PaymentResult. launch gives purchaseAction a callback that builds the request from
 * an optional PayPal secure element and submits it on the IO dispatcher as an Rx Single. The
 * awaited FetchResult then picks the outcome: a PaymentRecovery response is success, while a
 * StripeIntent response yields a 3-D Secure confirmation step only if Stripe initialization
 * succeeds.
 */
package app.bootstrap

import androidx.fragment.app.Fragment
import app.bootstrap.PaymentLauncher.PaymentResult
import app.payment.toApiResponse
import com.dormeria.lib.api.models.ApiFailedPaymentRequest
import com.dormeria.lib.api.models.ApiFailedPaymentResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.rx3.rxSingle
import passenger.api.ApiService
import app.paymentmethod.PaymentMethod
import result.Result as Result2
import stripe.StripeAdapter
import stripe.StripeInitAction

class PaymentMethodSelectedEffect(
    private val iokiService: ApiService,
    private val stripeAdapter: StripeAdapter,
    private val stripeInitAction: StripeInitAction,
    private val purchaseAction: PurchaseAction,
) : PaymentLauncher {

    private fun buildRequest(
        requestCode: Int,
        itemIds: List<String>,
        paymentMethod: PaymentMethod,
        paypalSecureElement: String?,
    ): ApiFailedPaymentRequest {
        // toApiResponse returns the type first and the data second, but the nested PaymentMethod
        // constructor takes the data first, so the order is swapped on purpose.
        val (paymentMethodType, paymentMethodData) = paymentMethod.toApiResponse()
        return ApiFailedPaymentRequest(
            paymentRequestId = requestCode,
            lineItemsIds = itemIds,
            paymentMethod = ApiFailedPaymentRequest.PaymentMethod(paymentMethodData, paymentMethodType),
            paypalSecureElement = paypalSecureElement,
        )
    }

    override suspend fun launch(
        fragment: Fragment,
        requestCode: Int,
        itemIds: List<String>,
        paymentMethod: PaymentMethod
    ): PaymentResult {
        // launch never calls buildRequest itself; only purchaseAction invokes this callback, so
        // the secure element is whatever purchaseAction supplies, possibly null.
        return when (val result = purchaseAction.purchase(fragment, paymentMethod) { paypalSecureElement ->
            val request = buildRequest(requestCode, itemIds, paymentMethod, paypalSecureElement)
            // rxSingle runs the submission on Dispatchers.IO and hands purchaseAction a Single it
            // can compose, and await suspends launch until that chain emits.
            rxSingle(Dispatchers.IO) {
                val response = iokiService.submitFailedPayment(request)
                response.performPurchase()
            }
        }.await()) {
            is FetchResult.Success -> when (result.value) {
                is ApiFailedPaymentResponse.PaymentRecovery -> PaymentResult.PaymentResultSuccess
                is ApiFailedPaymentResponse.StripeIntent -> when (stripeInitAction.initialize()) {
                    is Result2.Success -> PaymentResult.PaymentResultStripe3DSecure(
                        confirmPayment = { fragment ->
                            stripeAdapter.confirm(
                                fragment,
                                result.value.clientSecret,
                                result.value.publicApiKey
                            )
                        }
                    )
                    is Result2.Failure -> PaymentResult.PaymentResultFailure
                }
                else -> PaymentResult.PaymentResultFailure
            }
            // Connectivity and unknown errors both count as failure, as does any successful
            // response other than PaymentRecovery or StripeIntent.
            FetchResult.ConnectivityError -> PaymentResult.PaymentResultFailure
            is FetchResult.UnknownError -> PaymentResult.PaymentResultFailure
        }
    }
}
