/*
 * Turns Stripe card-setup steps into single-value screen states. addCreditCard asks iokiService
 * for a setup intent; on success it returns an IdleState holding a deferred call to
 * stripeAdapter.confirmSetupIntent with params built from the card and the client secret, and
 * every failure becomes a FinalState with an error message. handleAuthResult reads an activity
 * result through the same adapter and, only for a succeeded intent with a payment method id,
 * registers that id through addStripePaymentMethodAction.
 */
package addcard

import io.reactivex.rxjava3.core.Single
import android.content.Intent
import app.bootstrap.AddStripePaymentMethodAction
import app.log.logError
import app.log.logWarning
import card.CardParams
import com.stripe.android.model.StripeIntent
import text.ErrorMessage
import passenger.api.IokiService
import passenger.api.errorMessage
import passenger.api.fold
import resources.StringResources
import stripe.StripeAdapter
import result.Result as Result2

class StripeCardActions(
    private val addStripePaymentMethodAction: AddStripePaymentMethodAction,
    private val iokiService: IokiService,
    private val stripeAdapter: StripeAdapter
) : CardActions {
    override fun handleAuthResult(requestCode: Int, data: Intent?): Single<PersonalDiscountsState> {
        return ug.o_2.b(mg.a0_2.d()) {
            // An adapter failure or any status other than Succeeded falls back to LoadedState, so
            // only a succeeded intent can reach the registration call.
            when (val result = stripeAdapter.handleResult(requestCode, data)) {
                is Result2.Failure -> PersonalDiscountsState.LoadedState
                is Result2.Success -> when (result.value.status()) {
                    StripeIntent.Status.Succeeded -> {
                        val paymentMethodId = result.value.paymentMethodId()

                        // A succeeded intent without a payment method id is logged as an error and
                        // ends the same way as a failed result.
                        if (paymentMethodId == null) {
                            logError(this, "PaymentMethodId is null: ${result.value}")
                            PersonalDiscountsState.LoadedState
                        } else {
                            // A registration failure yields LoadingState carrying the failure's
                            // reason; a success yields Done.
                            when (val result2 = addStripePaymentMethodAction.execute(paymentMethodId)) {
                                is Result2.Failure -> PersonalDiscountsState.LoadingState(result2.value.reason())
                                is Result2.Success -> PersonalDiscountsState.Done
                            }
                        }
                    }

                    else -> PersonalDiscountsState.LoadedState
                }
            }
        }
    }

    override fun addCreditCard(cardParams: CardParams): Single<DateStringRes> {
        return ug.o_2.b(mg.a0_2.d()) {
            // fold gets five lambdas here: the first handles the response carrying the client
            // secret, and each of the other four logs and ends in FinalState.
            iokiService.execute().fold(
                {
                    val clientSecret = it.clientSecret
                    val setupIntentParams = createSetupIntentParams(cardParams, clientSecret)
                    // Confirmation is deferred: the lambda passes its argument and the prepared
                    // params to confirmSetupIntent, so nothing is confirmed until whoever holds
                    // this state invokes it.
                    DateStringRes.IdleState {
                        stripeAdapter.confirmSetupIntent(it, setupIntentParams)
                    }
                },
                { error ->
                    logWarning(this, "error when creating credit card. HTTP ${error.httpCode()}")
                    // The server's message wins; the generic string is used only when
                    // errorMessage() returns null.
                    DateStringRes.FinalState(
                        errorMessage = error.errorMessage() ?: ErrorMessage.fromResource(StringResources.genericError)
                    )
                },
                {
                    logWarning(this, it.cause())

                    // This outcome always shows invalidCodeError whatever the cause, and is logged
                    // only as a warning.
                    DateStringRes.FinalState(
                        errorMessage = ErrorMessage.fromResource(StringResources.invalidCodeError)
                    )
                },
                {
                    // Logged at error level rather than warning, but the user still sees only the
                    // generic message.
                    logError(this, it.cause())

                    DateStringRes.FinalState(
                        errorMessage = ErrorMessage.fromResource(StringResources.genericError)
                    )
                },
                { error ->
                    logWarning(this, "error when creating credit card. HTTP ${error.httpCode()}")
                    // Same HTTP warning as the second lambda, but the resulting state carries no
                    // message at all.
                    DateStringRes.FinalState(
                        errorMessage = null
                    )
                }
            )
        }
    }
}
