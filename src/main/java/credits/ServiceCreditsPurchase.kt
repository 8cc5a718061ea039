package credits

import app.bootstrap.FetchResult
import app.bootstrap.PaymentCache
import app.bootstrap.performPurchase
import app.payment.PaymentMethodMapper
import app.paymentmethod.PaymentMethod
import com.dormeria.lib.api.models.ApiPurchasingCreditPackageRequest
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.rxSingle
import passenger.api.IokiService

/** Buys [quantity] of the offered credit package named by its cost and value, paid with [paymentMethod]. */
class ServiceCreditsPurchase(private val iokiService: IokiService) : PaymentCache {
    override fun purchase(quantity: Int, cost: Int, value: Int, paymentMethod: PaymentMethod): Single<FetchResult> = rxSingle {
        val request = ApiPurchasingCreditPackageRequest(
            null,
            quantity,
            PaymentMethodMapper.toApiPaymentMethod(paymentMethod),
            null,
            cost,
            value
        )
        iokiService.purchaseCreditPackage(request).performPurchase()
    }
}
