/*
 * Purchases a ride through the ioki service and passes the response through performPurchase on
 * Dispatchers.IO. When a payment method is given, the call goes through the PurchaseAction, which
 * supplies the secure element. With a null payment method, the service is called directly with a
 * null secure element.
 */
package app.bootstrap

import androidx.fragment.app.Fragment
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.rxSingle
import passenger.api.IokiService
import app.paymentmethod.PaymentMethod

class RidePurchaseCoordinator(
        private val purchaseAction: PurchaseAction,
        private val iokiService: IokiService
) : RidePurchaseAction {

    override fun purchaseRide(
            hostFragment: Fragment,
            paymentMethod: PaymentMethod?,
            rideId: String,
            passengerSelections: List<PassengerType>,
            pageSize: Int,
            pageIndex: Int
    ): Single<FetchResult> =
            paymentMethod
                    ?.let { method ->
                        purchaseAction.purchase(hostFragment, method) { secureElement ->
                            rxSingle(Dispatchers.IO) {
                                // The service call sits inside the lambda, so it runs only when
                                // the PurchaseAction invokes it, after any secure element has been
                                // obtained.
                                performPurchase(
                                        iokiService.purchase(rideId, passengerSelections, pageSize, pageIndex, secureElement)
                                )
                            }
                        }
                    }
                    ?: run {
                        // A null payment method bypasses the PurchaseAction, so any exception here
                        // reaches the caller as an error of the returned Single.
                        rxSingle(Dispatchers.IO) {
                            performPurchase(
                                    iokiService.purchase(rideId, passengerSelections, pageSize, pageIndex, null)
                            )
                        }
                    }
}
