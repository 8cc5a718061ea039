/*
 * Buys a credit package: the injected purchase action takes the host fragment and payment method
 * and calls back with a token, and the callback builds the request from the id, quantity, mapped
 * payment method and that token, then sends it through the service.
 */
package app.bootstrap

import io.reactivex.rxjava3.core.Single
import androidx.fragment.app.Fragment
import app.payment.PaymentMethodMapper
import app.paymentmethod.PaymentMethod
import com.dormeria.lib.api.models.ApiPurchasingCreditPackageRequest
import mg.a0_2
import passenger.api.IokiService
import ug.o_2

class CreditPackagePurchase(
    private val action: PurchaseAction,
    private val iokiService: IokiService
) : PurchaseCreditPackageAction {

    override fun purchaseCreditPackage(
        hostFragment: Fragment,
        creditPackageId: Int,
        quantity: Int,
        paymentMethod: PaymentMethod
    ): Single<FetchResult> {
        // Whatever Single purchase returns is passed straight back to the caller.
        return action.purchase(hostFragment, paymentMethod) { token ->
            val request = ApiPurchasingCreditPackageRequest(
                creditPackageId,
                quantity,
                PaymentMethodMapper.toApiPaymentMethod(paymentMethod),
                token
            )

            o_2.b(a0_2.d()) {
                iokiService.purchaseCreditPackage(request)
                    .performPurchase()
            }
        }
    }
}
