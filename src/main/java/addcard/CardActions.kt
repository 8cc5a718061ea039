package addcard

import io.reactivex.rxjava3.core.Single
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import card.CardParams
import com.stripe.android.model.ConfirmSetupIntentParams
import passenger.api.ApiResult
import text.ErrorMessage

/** Adds a card: a setup intent confirmed with Stripe, then the card stored on the server. */
interface CardActions {
    fun addCreditCard(cardParams: CardParams): Single<DateStringRes>

    fun handleAuthResult(requestCode: Int, data: Intent?): Single<PersonalDiscountsState>
}

/** The outcome of starting a card setup. */
sealed class DateStringRes {
    /** The setup intent exists; [confirm] hands the card to Stripe from the screen's activity. */
    class IdleState(val confirm: suspend (FragmentActivity) -> Unit) : DateStringRes()

    /** The setup could not start; [errorMessage] says why, when known. */
    data class FinalState(val errorMessage: ErrorMessage?) : DateStringRes()
}

/** The outcome of Stripe's answer to a card setup. */
sealed class PersonalDiscountsState {
    /** Stripe did not set the card up: nothing was stored. */
    data object LoadedState : PersonalDiscountsState()

    /** Stripe set the card up but the server did not store it. */
    data class LoadingState(val error: ErrorMessage) : PersonalDiscountsState()

    /** The card is stored. */
    data object Done : PersonalDiscountsState()
}

internal fun createSetupIntentParams(cardParams: CardParams, clientSecret: String): ConfirmSetupIntentParams =
    ConfirmSetupIntentParams(clientSecret = clientSecret, cardParams = cardParams)

internal fun ApiResult.Failure.Http.httpCode(): Int = statusCode
