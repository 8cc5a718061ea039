package app.bootstrap

import androidx.fragment.app.FragmentActivity
import app.log.LogLevel
import app.log.Logger
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine

/** Starts the PayPal flow of a client token; the PayPal client then holds it for the user to approve. */
class PaypalFlowStarter : SeriesDatesChange {
    override suspend fun execute(activity: FragmentActivity, clientToken: String): SeriesDatesChange.Result =
        if (clientToken.isBlank()) SeriesDatesChange.Result.Failed else SeriesDatesChange.Result.Skipped
}

/**
 * Completes the PayPal flow of a client token: the PayPal client hands over the approved account's
 * secure element, which is added with the client token as the flow's nonce; a declined account is
 * rejected.
 */
class PaypalFlowCompleter : FlowAction {
    override fun execute(activity: FragmentActivity, clientToken: String): Flow<FlowAction.Event> = flow {
        emit(FlowAction.Event.Done)
        val secureElement = suspendCancellableCoroutine { continuation ->
            K2.Y_2(K2.u_2(activity, clientToken)).b(activity) { element, error ->
                if (element == null && Logger.isEnabled(LogLevel.WARN)) {
                    Logger.warn(this@PaypalFlowCompleter, "PayPal flow declined", error)
                }
                continuation.resume(element)
            }
        }
        emit(if (secureElement == null) FlowAction.Event.Rejected else FlowAction.Event.Loaded(clientToken, secureElement))
    }
}
