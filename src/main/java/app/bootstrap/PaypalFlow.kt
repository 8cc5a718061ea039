package app.bootstrap

import androidx.fragment.app.FragmentActivity
import app.log.LogLevel
import app.log.Logger
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/** Starts the PayPal flow of a client token: PayPal's checkout opens for the user to approve an account. */
class PaypalFlowStarter : SeriesDatesChange {
    override suspend fun execute(activity: FragmentActivity, clientToken: String): SeriesDatesChange.Result =
        if (clientToken.isNotBlank() && K2.PayPalCheckout(activity).start(clientToken)) SeriesDatesChange.Result.Skipped
        else SeriesDatesChange.Result.Failed
}

/**
 * Completes the PayPal flow of a client token when the user is back from PayPal's checkout: the
 * approved account's nonce is added with the device's secure element; a cancelled checkout or a
 * declined secure element is rejected, a checkout that can't be reached failed.
 */
class PaypalFlowCompleter : FlowAction {
    override fun execute(activity: FragmentActivity, clientToken: String): Flow<FlowAction.Event> = flow {
        emit(FlowAction.Event.Done)
        val checkout = withContext(Dispatchers.IO) { runCatching { K2.PayPalCheckout(activity).finish(clientToken) } }
        val nonce = checkout.getOrElse { error ->
            if (Logger.isEnabled(LogLevel.WARN)) Logger.warn(this@PaypalFlowCompleter, "PayPal checkout failed", error)
            emit(FlowAction.Event.Failed)
            return@flow
        }
        if (nonce == null) {
            emit(FlowAction.Event.Rejected)
            return@flow
        }
        val secureElement = suspendCancellableCoroutine { continuation ->
            K2.Y_2(K2.u_2(activity, clientToken)).b(activity) { element, error ->
                if (element == null && Logger.isEnabled(LogLevel.WARN)) {
                    Logger.warn(this@PaypalFlowCompleter, "PayPal flow declined", error)
                }
                continuation.resume(element)
            }
        }
        emit(if (secureElement == null) FlowAction.Event.Rejected else FlowAction.Event.Loaded(nonce, secureElement))
    }
}
