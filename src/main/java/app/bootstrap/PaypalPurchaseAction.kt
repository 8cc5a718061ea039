/*
 * Runs a purchase for a payment method and, for PayPal, first obtains a client token and a secure
 * element, then hands the secure element to the caller's purchase function. The caller supplies a
 * lambda that turns a secure element into a Single<FetchResult>. runPurchase gets the token from
 * createPaypalClientTokenAction, passes it with the host fragment to getPaypalSecureElement, then
 * awaits the lambda's Single. A failed token action becomes ConnectivityError or UnknownError, and
 * a thrown error becomes UnknownError(null).
 */
package app.bootstrap

import androidx.fragment.app.Fragment
import app.log.LogLevel
import app.log.Logger
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.rx3.rxSingle
import app.paymentmethod.PaymentMethod
import result.Result

class PaypalPurchaseAction(
        private val createPaypalClientTokenAction: PaymentAction,
        private val getPaypalSecureElement: suspend (Fragment, clientToken: String) -> String
) : PurchaseAction {

    /**
     * Instance members can't be referenced while delegating to the primary constructor, so
     * ::getPaypalSecureElement here refers to a function of that name outside the class.
     */
    constructor(createPaypalClientTokenAction: PaymentAction) : this(
            createPaypalClientTokenAction,
            ::getPaypalSecureElement
    )

    override fun purchase(
            hostFragment: Fragment,
            paymentMethod: PaymentMethod,
            purchase: (secureElement: String?) -> Single<FetchResult>
    ): Single<FetchResult> =
            when {
                // Only PayPal goes through the client token and secure element steps. Every
                // other method purchases with a null secure element. Errors from either branch end
                // in onErrorReturn, so the returned Single never signals an error.
                paymentMethod is PaymentMethod.PaypalMethod -> {
                    // rxSingle on Dispatchers.IO lets the suspending steps run, and turns any
                    // exception thrown in them into a Single error.
                    rxSingle(Dispatchers.IO) { runPurchase(hostFragment, purchase) }
                }
                else -> {
                    purchase(null)
                }
            }.onErrorReturn(::onPurchaseError)

    /**
     * The throwable is logged and then dropped, so the result never carries a cause.
     */
    private fun onPurchaseError(throwable: Throwable): FetchResult {
        if (Logger.isLoggable(LogLevel.ERROR)) {
            Logger.error(this, "Failed to perform purchase", throwable)
        }

        return FetchResult.UnknownError(null)
    }

    private suspend fun runPurchase(
            hostFragment: Fragment,
            purchase: (secureElement: String?) -> Single<FetchResult>
    ): FetchResult =
            when (val result = createPaypalClientTokenAction()) {
                is Result.Success -> {
                    // The secure element is fetched before purchase is invoked, so if
                    // getPaypalSecureElement throws, the purchase lambda is never called.
                    purchase(getPaypalSecureElement(hostFragment, result.value)).await()
                }
                is Result.Failure -> {
                    // Connectivity is the only ActionError with its own result; any other error
                    // becomes UnknownError carrying result.value.cause().
                    when (result.value) {
                        ActionError.Connectivity -> {
                            if (Logger.isLoggable(LogLevel.WARN)) {
                                Logger.warn(result.value, "Failed to perform PayPal purchase. Connectivity error", null)
                            }
                            FetchResult.ConnectivityError
                        }
                        else -> {
                            if (Logger.isLoggable(LogLevel.ERROR)) {
                                Logger.error(result.value, "Failed to perform PayPal purchase", null)
                            }
                            FetchResult.UnknownError(result.value.cause())
                        }
                    }
                }
            }
}
