/*
 * Creates a tip for a ride. PurchaseAction first obtains a payment token, then the amount, the
 * mapped payment method and the token are posted to the service. The raw FetchResult is returned
 * to the caller as a Single.
 */
package app.bootstrap

import androidx.fragment.app.Fragment
import com.dormeria.lib.api.models.ApiCreateTipRequest
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.rxSingle
import passenger.api.IokiService
import app.payment.PaymentMethodMapper
import app.paymentmethod.PaymentMethod

class TipCreator(
    private val iokiService: IokiService,
    private val purchaseAction: PurchaseAction,
) : TipCreation {

    override fun createTip(hostFragment: Fragment, rideId: String, amount: Int, paymentMethod: PaymentMethod): Single<FetchResult> {
        // Single.defer holds back the PurchaseAction call until subscription, so each subscriber
        // starts a fresh purchase flow and nothing runs if the Single is never subscribed.
        return Single.defer {
            purchaseAction.purchase(hostFragment, paymentMethod) { token ->
                val tipRequest = ApiCreateTipRequest(amount, PaymentMethodMapper.toRequest(paymentMethod), token)
                rxSingle(Dispatchers.IO) {
                    ioRequest(iokiService.createTip(rideId, tipRequest))
                }
            }
        }
    }
}
