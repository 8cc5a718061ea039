/*
 * Renews an existing ticketing voucher with the same token-then-request flow used for purchases.
 * PurchaseAction gets a payment token for the chosen method, and the callback sends the renewal
 * request for voucherId. The awaited FetchResult is then turned into a Result that holds the
 * renewed voucher's id or an ApiFailure.
 */
package app.bootstrap

import androidx.fragment.app.Fragment
import com.dormeria.lib.api.models.ApiRenewTicketingVoucherRequest
import com.dormeria.lib.api.models.ApiTicketingVoucherResponse
import app.failure.ApiFailure
import app.payment.PaymentMethodMapper
import app.paymentmethod.PaymentMethod
import app.result.PayloadExtractor
import result.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.rx3.rxSingle
import passenger.api.IokiService

class TicketingVoucherRenewer(
    private val purchaseAction: PurchaseAction,
    private val iokiService: IokiService,
) : VoucherRenewal {

    override suspend fun renewVoucher(
        voucherId: String,
        hostFragment: Fragment,
        paymentMethod: PaymentMethod,
    ): Result<String, ApiFailure> {
        // The renewal request carries only the mapped payment method and the token; the voucher
        // itself is named by voucherId, which is passed separately to the service call.
        val renewResult = purchaseAction.purchase(hostFragment, paymentMethod) { paymentToken ->
            val request = ApiRenewTicketingVoucherRequest(
                PaymentMethodMapper.toRequest(paymentMethod),
                paymentToken,
            )

            // The service call runs on the IO dispatcher and starts only when the returned Single
            // is subscribed.
            rxSingle(Dispatchers.IO) {
                ioRequest(iokiService.renewTicketingVoucher(voucherId, request))
            }
        }.await()

        return when (renewResult) {
            is FetchResult.Success -> {
                // The cast assumes a successful value is a voucher response; PayloadExtractor then
                // builds the returned Result from that voucher's id.
                val voucher = renewResult.value as ApiTicketingVoucherResponse
                PayloadExtractor.extract(voucher.id)
            }

            // Falls back to a generic failure when there is no error or it cannot be mapped
            is FetchResult.UnknownError -> renewResult.error?.let { ApiFailure.apiError(it) }
                ?: ApiFailure.unknownError()

            // Connectivity problems map to a fixed connectivity failure.
            FetchResult.ConnectivityError -> ApiFailure.connectivityError()
        }
    }
}
