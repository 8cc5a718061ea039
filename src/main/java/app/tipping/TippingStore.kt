package app.tipping

import androidx.fragment.app.Fragment
import app.bootstrap.FetchResult
import app.bootstrap.TipCreation
import app.paymentmethod.PaymentMethod
import app.res.TippingTexts
import com.dormeria.R
import io.reactivex.rxjava3.core.Single
import money.Money
import text.ErrorMessage
import tips.TipAmounts
import java.util.Optional

/** The preset tip the passenger picked, or None for an amount of their own. */
enum class TipChoice { None, First, Second, Third }

/** What is wrong with the amount typed in. */
sealed class DrawerViewState {
    /** The text that tells of it, and the amount it names. */
    abstract val messageRes: Int
    abstract val amount: Money

    data class BelowMin(val minimum: Money) : DrawerViewState() {
        override val messageRes: Int get() = TippingTexts.minimumTip
        override val amount: Money get() = minimum
    }

    data class AboveMax(val maximum: Money) : DrawerViewState() {
        override val messageRes: Int get() = R.string.maximum_tip
        override val amount: Money get() = maximum
    }
}

/** The tipping dialog's state: not started, loading the ride's tipping, or ready to tip. */
sealed class CreditCardState : TipCreationState {
    data object Idle : CreditCardState()

    data class Loading(val id: String) : CreditCardState()

    data class Loaded(
        val id: String,
        val selectedTip: Money,
        override val minTip: Money,
        override val maxTip: Money?,
        val firstTip: Money,
        val secondTip: Money,
        val thirdTip: Money,
        override val paymentMethod: PaymentMethod?,
        val paymentMethods: List<PaymentMethod>,
        val tipChoice: TipChoice = TipChoice.None,
        val error: Optional<out DrawerViewState> = Optional.empty(),
        val isSubmitting: Boolean = false,
        override val isLoading: Boolean = false,
    ) : CreditCardState(), TipCreationState.Loaded {
        override val subtotal: Money get() = firstTip
        override val taxAmount: Money get() = secondTip
        override val feeAmount: Money get() = thirdTip
        override val tipAmount: Money get() = selectedTip
        override val selectedMethod: TipOption get() = tipChoice
        /** While a tip is being sent, none can be sent. */
        override val isFirstRide: Boolean get() = isLoading
        override val statusMessage: Optional<out DrawerViewState> get() = error
    }
}

/** What the passenger and the loading do to the tipping dialog. */
sealed class CreditCardChange {
    /** The dialog opened for the ride [id]. */
    data class Submitted(val id: String) : CreditCardChange()

    /** Send the tip; [fragment] hosts the payment. */
    data class Presented(val fragment: Fragment) : CreditCardChange() {
        /** The tip could not be sent; [error] is null when there is no message of its own. */
        data class Failed(val error: ErrorMessage? = null) : CreditCardChange()

        /** The tip was sent. */
        data object Shown : CreditCardChange()
    }

    data object ShowList : CreditCardChange()

    /** Another payment method was picked. */
    data class DeclineAction(val method: PaymentMethod) : CreditCardChange()

    /** An amount of the passenger's own, in minor units. */
    data class ResultAction(val amount: Int) : CreditCardChange()

    /** A preset tip was picked. */
    data class GrantAction(val choice: TipChoice) : CreditCardChange()

    data object RetryAction : CreditCardChange()

    /** The same changes under the names `TippingViewModelImpl` gives them. */
    companion object {
        fun PaymentMethodSelected(method: PaymentMethod): CreditCardChange = DeclineAction(method)

        val DoneAction: CreditCardChange get() = ShowList

        fun ShowPaymentSheet(fragment: Fragment): CreditCardChange = Presented(fragment)

        fun RideIdSet(id: String): CreditCardChange = Submitted(id)
    }
}

/** The ride's tipping arrived. */
data class TipOptions(
    val amounts: TipAmounts,
    val paymentMethod: PaymentMethod?,
    val paymentMethods: List<PaymentMethod>,
) : CreditCardChange()

/** The ride's tipping could not be loaded. */
data class FetchError(val error: ErrorMessage?) : CreditCardChange()

/** What the tipping dialog asks to be done. */
sealed class CreditCardAction {
    /** Load the ride's tipping. */
    data object GrantRequest : CreditCardAction()

    /** Send a tip of [money] for the ride [id] with [paymentMethod]. */
    data class ResultRequest(
        val fragment: Fragment,
        val id: String,
        val money: Money,
        val paymentMethod: PaymentMethod,
    ) : CreditCardAction()

    /** Offer these payment methods to pick from. */
    data class ListRequest(val paymentMethods: List<PaymentMethod>) : CreditCardAction()

    data class ErrorRequest(val error: ErrorMessage) : CreditCardAction()

    /** The tip is done; [declined] tells the dialog to close. */
    data class DeclineRequest(val declined: Boolean) : CreditCardAction()
}

/** The payment methods to pick from went out. */
data class ListEvent(val paymentMethods: List<PaymentMethod>)

/** The tip is done and the dialog closes. */
data class DeclinedEvent(val declined: Boolean)

/** [TipCreation.createTip] in the order the tipping dialog passes its values. */
internal fun TipCreation.create(fragment: Fragment, paymentMethod: PaymentMethod, amount: Int, rideId: String): Single<FetchResult> =
    createTip(fragment, rideId, amount, paymentMethod)

internal val FetchResult.UnknownError.error: ErrorMessage? get() = message
