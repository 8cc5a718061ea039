package app.tipping

import app.paymentmethod.PaymentMethod
import app.tipping.data.LoadInitialTippingDataAction
import de.halfbit.knot3.Knot
import dg.ActionRelay
import io.reactivex.rxjava3.functions.Consumer
import money.Money
import tips.TipFetcher
import java.util.Optional

/** The preset tips under the name `TippingViewModelImpl` gives them. */
typealias TipOption = TipChoice

/** The payment methods to pick from, as `TippingViewModelImpl` reads them from the relay. */
typealias PaymentMethodsLoaded = ListEvent

/** The ride whose tipping the dialog shows, relayed once the dialog is opened for it. */
data class RideIdAction(val rideId: String)

/**
 * The tipping dialog's state as `TippingViewModelImpl` reads it: [CreditCardState], whose loaded
 * state gives the amounts and flags under the view model's names.
 */
interface TipCreationState {
    interface Loaded : TipCreationState {
        /** The three preset tips. */
        val subtotal: Money
        val taxAmount: Money
        val feeAmount: Money

        /** The amount of the passenger's own. */
        val tipAmount: Money
        val minTip: Money
        val maxTip: Money?
        val paymentMethod: PaymentMethod?
        val selectedMethod: TipOption
        val isLoading: Boolean
        val isFirstRide: Boolean
        val statusMessage: Optional<out DrawerViewState>
    }
}

/** The amount of the preset tip that is chosen, or the amount of the passenger's own when none is. */
fun selectTipping(state: TipCreationState.Loaded): Money = when (state.selectedMethod) {
    TipOption.First -> state.subtotal
    TipOption.Second -> state.taxAmount
    TipOption.Third -> state.feeAmount
    TipOption.None -> state.tipAmount
}

/** The changes a store takes, under the name `TippingViewModelImpl` calls. */
fun <S : Any, C : Any> Knot<S, C>.actions(): Consumer<C> = change

/**
 * [tippingDialog] over a loader of any ride's tipping: the ride is the one the dialog is opened
 * for ([CreditCardChange.Submitted]), which is also relayed as [RideIdAction].
 */
fun tippingDialog(
    relay: ActionRelay,
    loadInitialTippingDataAction: LoadInitialTippingDataAction,
    tipCreator: app.bootstrap.TipCreation,
): Knot<CreditCardState, CreditCardChange> {
    var rideId: String? = null
    val knot = tippingDialog(relay, TipFetcher { loadInitialTippingDataAction.load(checkNotNull(rideId)) }, tipCreator)
    return object : Knot<CreditCardState, CreditCardChange> by knot {
        override val change: Consumer<CreditCardChange> = Consumer { change ->
            if (change is CreditCardChange.Submitted) {
                rideId = change.id
                relay.accept(RideIdAction(change.id))
            }
            knot.change.accept(change)
        }
    }
}
