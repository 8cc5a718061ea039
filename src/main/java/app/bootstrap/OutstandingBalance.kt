package app.bootstrap

import androidx.fragment.app.Fragment
import app.paymentmethod.PaymentMethod
import kotlin.random.Random

/** Pays the fares still owed for the rides [rideUuids], [balance] in all, with [paymentMethod]. */
interface PayOutstandingBalanceLauncher {
    suspend operator fun invoke(fragment: Fragment, balance: Int, rideUuids: List<String>, paymentMethod: PaymentMethod): Outcome

    sealed class Outcome {
        data object Failed : Outcome()
        data object Succeeded : Outcome()

        /** The payment service wants the payment confirmed on a screen: [paymentIntent] does it. */
        data class RequiresConfirmation(val paymentIntent: (Fragment) -> Unit) : Outcome()
    }
}

/**
 * Pays through the failed payment request of [launcher]. Each payment is a request of its own, with
 * a new id, so the server tells a payment made again from one it has already taken; the server knows
 * the amount owed for the rides.
 */
class OutstandingBalancePayment(private val launcher: PaymentLauncher) : PayOutstandingBalanceLauncher {
    override suspend fun invoke(
        fragment: Fragment,
        balance: Int,
        rideUuids: List<String>,
        paymentMethod: PaymentMethod,
    ): PayOutstandingBalanceLauncher.Outcome = when (val result = launcher.launch(fragment, Random.nextInt(1, Int.MAX_VALUE), rideUuids, paymentMethod)) {
        is PaymentLauncher.PaymentResult.PaymentResultStripe3DSecure ->
            PayOutstandingBalanceLauncher.Outcome.RequiresConfirmation(result.confirmPayment)
        PaymentLauncher.PaymentResult.PaymentResultSuccess -> PayOutstandingBalanceLauncher.Outcome.Succeeded
        PaymentLauncher.PaymentResult.PaymentResultFailure -> PayOutstandingBalanceLauncher.Outcome.Failed
    }
}
