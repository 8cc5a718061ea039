/*
 * Turns callback-based collection of a PayPal secure element into a suspend function, and maps
 * purchase API results into FetchResult values.
 */
package app.bootstrap

import androidx.fragment.app.Fragment
import app.log.LogLevel
import app.log.Logger
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import passenger.api.ApiResult
import passenger.api.errorMessage
import passenger.api.handle
import passenger.api.logApiFailure

private val TAG = CreditCardState::class.java.name

suspend fun collectSecureElement(fragment: Fragment, clientToken: String): String {
    return awaitSecureElement(fragment, clientToken)
}

/**
 * Each callback invocation resumes the continuation once; a second invocation would make
 * suspendCoroutine throw IllegalStateException.
 */
private suspend fun awaitSecureElement(fragment: Fragment, clientToken: String): String  = suspendCoroutine { container ->
    val config = K2.u_2(fragment.requireContext(), clientToken);
    val payPalClient = K2.Y_2(config)
    payPalClient.b(fragment.requireContext(), object : K2.Z_2 {
        override fun a(secureElement: String?, error: Exception?) {
            // A non-null secure element wins even if an error is also passed; otherwise the error
            // is rethrown from collectSecureElement to its caller.
            if (secureElement != null) {
                if (Logger.isEnabled(LogLevel.INFO)) {
                    Logger.info(TAG, "Collected paypal secure element")
                }
                container.resume(secureElement)
            } else {
                val failure = error!!
                if (Logger.isEnabled(LogLevel.WARN)) {
                    Logger.warn(TAG, "Failed to collect paypal secure element", failure)
                }
                container.resumeWithException(failure)
            }
        }
    })

}

/**
 * Success wraps the payload; an API failure keeps the server's message, possibly null; an invalid
 * code means a connectivity error and an expired code an unknown error with no message.
 */
fun <T: Any> ApiResult<T>.performPurchase(): FetchResult {
    return handle(
        mapSuccess = { result -> FetchResult.Success(result) },
        mapApiFailure = {
            logApiFailure(it) { "Failed to perform purchase" }
            FetchResult.UnknownError(it.errorMessage())
        },
        mapApiInvalidCode = {
            val error = it.throwable
            if (Logger.isEnabled(LogLevel.WARN)) {
                Logger.warn(this, "Failed to perform purchase. Connectivity error", error)
            }
            FetchResult.ConnectivityError

        },
        mapApiExpiredCode = {
            val error = it.throwable
            if (Logger.isEnabled(LogLevel.ERROR)) {
                Logger.error(this, "Failed to perform purchase", error)
            }
            FetchResult.UnknownError(null)
        },
    )
}

/** The outcome of a purchase request sent on the IO dispatcher, as [performPurchase] maps it. */
fun <T : Any> ioRequest(result: ApiResult<T>): FetchResult = result.performPurchase()

/**
 * The extension above compiles to a static performPurchase taking the ApiResult, so this overload
 * needs another JVM name to avoid a platform declaration clash.
 */
@JvmName("performPurchaseOf")
fun <T : Any> performPurchase(result: ApiResult<T>): FetchResult = result.performPurchase()
