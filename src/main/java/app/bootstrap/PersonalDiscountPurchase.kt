/*
 * Buys a personal discount: the injected purchase action receives the host fragment and payment
 * method and calls back with a token, and the callback sends a request holding the discount type
 * id, the mapped payment method and that token through the service.
 */
package app.bootstrap

import io.reactivex.rxjava3.core.Single
import androidx.fragment.app.Fragment
import app.payment.PaymentMethodMapper
import app.paymentmethod.PaymentMethod
import com.dormeria.lib.api.models.ApiPersonalDiscountPurchaseRequest
import mg.a0_2
import passenger.api.IokiService
import ug.o_2

class PersonalDiscountPurchase(
    private val action: PurchaseAction,
    private val iokiService: IokiService
) : PurchasePersonalDiscountAction {

    override fun purchasePersonalDiscount(
        hostFragment: Fragment,
        personalDiscountTypeId: String,
        paymentMethod: PaymentMethod
    ): Single<FetchResult> {
        // The caller gets the Single from purchase unchanged.
        return action.purchase(hostFragment, paymentMethod) { token ->
            val request = ApiPersonalDiscountPurchaseRequest(
                personalDiscountTypeId,
                PaymentMethodMapper.toApiPaymentMethod(paymentMethod),
                token
            )

            o_2.b(a0_2.d()) {
                iokiService.purchasePersonalDiscount(request)
                    .performPurchase()
            }
        }
    }
}
