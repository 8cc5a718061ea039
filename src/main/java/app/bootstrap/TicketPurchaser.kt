/*
 * Buys a ticketing product in two steps: PurchaseAction first obtains a payment token for the
 * chosen method, then runs a callback that builds and sends the purchase request with that token.
 * The callback returns a Single, and the FetchResult it yields is awaited inside the suspending
 * purchase call. That result is then mapped to a RideSnapshot success carrying the voucher id, or
 * to a failure with a user-facing message.
 */
package app.bootstrap

import androidx.fragment.app.Fragment
import com.dormeria.lib.api.models.ApiPurchaseTicketingProductRequest
import com.dormeria.lib.api.models.ApiTicketingVoucherResponse
import text.ErrorMessage
import app.payment.PaymentMethodMapper
import app.paymentmethod.PaymentMethod
import resources.StringResources as Strings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.rx3.rxSingle
import passenger.api.IokiService

class TicketPurchaser(
    private val purchaseAction: PurchaseAction,
    private val iokiService: IokiService,
) : RideSnapshot {

    override suspend fun purchase(
        productId: String,
        rideId: String?,
        hostFragment: Fragment,
        purchaseOptions: Map<String, Any>,
        redemptionOptions: Map<String, Any>,
        paymentMethod: PaymentMethod,
    ): RideSnapshot.PurchaseResult {
        // Each entry of the purchase and redemption option maps becomes one request Option, so an
        // empty map gives an empty option list.
        val purchaseResult = purchaseAction.purchase(
            hostFragment,
            paymentMethod,
        ) { paymentToken ->
            val request = ApiPurchaseTicketingProductRequest(
                rideId,
                purchaseOptions.map { (key, value) -> ApiPurchaseTicketingProductRequest.Option(key, value) },
                redemptionOptions.map { (key, value) -> ApiPurchaseTicketingProductRequest.Option(key, value) },
                PaymentMethodMapper.toRequest(paymentMethod),
                paymentToken,
            )

            // The service call runs on the IO dispatcher and starts only when the returned Single
            // is subscribed.
            rxSingle(Dispatchers.IO) {
                ioRequest(iokiService.purchaseProduct(productId, request))
            }
        }.await()

        // UnknownError keeps the server's error when one is present and otherwise uses the generic
        // text, while a connectivity error always gets the fixed no-connection text.
        return when (purchaseResult) {
            is FetchResult.Success -> {
                // The cast assumes a successful value is a voucher response; any other type throws
                // a ClassCastException here.
                val voucher = purchaseResult.value as ApiTicketingVoucherResponse
                RideSnapshot.PurchaseResult.Success(voucher.id)
            }

            is FetchResult.UnknownError -> RideSnapshot.PurchaseResult.Failure(
                purchaseResult.error ?: ErrorMessage.fromResource(Strings.errorGeneric)
            )

            FetchResult.ConnectivityError -> RideSnapshot.PurchaseResult.Failure(
                ErrorMessage.fromResource(Strings.errorNoConnection)
            )
        }
    }
}
