package app.tipping

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import app.bootstrap.FormatMoneyAction
import app.bootstrap.FormatPaymentMethodAction
import app.bootstrap.TipCreation
import app.res.TippingTexts
import com.jakewharton.rxrelay3.PublishRelay
import de.halfbit.knot3.Knot
import io.reactivex.rxjava3.core.Observable
import com.dormeria.R
import text.ErrorMessage
import tips.TipFetcher
import ui.dialog.CallableTextItem
import java.util.Optional

/** The preset tip buttons of the dialog: the store's tip choices. */
typealias TipButton = TipChoice

/**
 * The tipping dialog as its fragment reads it: the tipping store of the ride [loadRide] names, its
 * state and events turned into texts and flags, and the fragment's input passed on as changes.
 */
open class TippingViewModel(
    private val tipFetcher: (rideId: String) -> TipFetcher,
    private val tipCreation: TipCreation,
    private val formatMoneyAction: FormatMoneyAction,
    private val formatPaymentMethodAction: FormatPaymentMethodAction,
) : ViewModel() {
    private val relay = PublishRelay.create<Any>()
    private var rideId: String? = null

    /** The store lives as long as the view model; it fetches the tipping of the ride [loadRide] names. */
    private val store: Knot<CreditCardState, CreditCardChange> =
        tippingDialog(relay, TipFetcher { tipFetcher(checkNotNull(rideId)).fetch() }, tipCreation)
    private val loaded: Observable<CreditCardState.Loaded> = store.state.ofType(CreditCardState.Loaded::class.java)

    private fun send(change: CreditCardChange) {
        store.change.accept(change)
    }

    /** Loads the tipping of [rideId]; later calls are ignored. */
    fun loadRide(rideId: String) {
        if (this.rideId != null) return
        this.rideId = rideId
        send(CreditCardChange.Submitted(rideId))
    }

    fun tipButton1Text(): Observable<ErrorMessage> = loaded.map { formatMoneyAction.format(it.firstTip) }.distinctUntilChanged()

    fun tipButton2Text(): Observable<ErrorMessage> = loaded.map { formatMoneyAction.format(it.secondTip) }.distinctUntilChanged()

    fun tipButton3Text(): Observable<ErrorMessage> = loaded.map { formatMoneyAction.format(it.thirdTip) }.distinctUntilChanged()

    /** A tip can be sent with a payment method, a preset tip or a custom one without error, and nothing being sent. */
    fun sendTipEnabled(): Observable<Boolean> = loaded.map {
        it.paymentMethod != null && !it.isLoading && !it.error.isPresent &&
            (it.tipChoice != TipChoice.None || it.selectedTip.amount >= it.minTip.amount && it.selectedTip.amount > 0)
    }.distinctUntilChanged()

    fun sendTipButtonText(): Observable<ErrorMessage> =
        loaded.map { ErrorMessage.fromResource(TippingTexts.totalWithTip, formatMoneyAction.format(tipValue(it))) }.distinctUntilChanged()

    fun customTipHelperText(): Observable<ErrorMessage> =
        loaded.map { ErrorMessage.fromResource(TippingTexts.minimumTip, formatMoneyAction.format(it.minTip)) }.distinctUntilChanged()

    /** The custom amount as typed, in minor units; empty while none is typed. */
    fun customTipText(): Observable<ErrorMessage> = loaded
        .filter { it.tipChoice == TipChoice.None }
        .map { ErrorMessage.fromText(if (it.selectedTip.amount == 0) "" else it.selectedTip.amount.toString()) }
        .distinctUntilChanged()

    fun selectedTipButton(): Observable<TipButton> = loaded.map { it.tipChoice }.distinctUntilChanged()

    fun paymentMethodText(): Observable<ErrorMessage> =
        loaded.map { state -> Optional.ofNullable(state.paymentMethod?.let(formatPaymentMethodAction::format)) }
            .filter { it.isPresent }.map { it.get() }.distinctUntilChanged()

    /** Analytics events the store relays; the dialog's clicks are logged by the fragment itself. */
    fun analyticsEvents(): Observable<events.AnalyticsEvent> = relay.ofType(events.AnalyticsEvent::class.java)

    /** The payment methods to pick from; picking one makes it the tip's. */
    fun listDialogItems(): Observable<List<CallableTextItem>> = relay.ofType(ListEvent::class.java).map { event ->
        event.paymentMethods.map { method ->
            CallableTextItem(formatPaymentMethodAction.format(method)) { send(CreditCardChange.DeclineAction(method)) }
        }
    }

    /** True once the tip is sent. */
    fun tipResult(): Observable<Boolean> = relay.ofType(DeclinedEvent::class.java).map { it.declined }

    fun customTipError(): Observable<Optional<ErrorMessage>> = loaded.map { state ->
        state.error.map { error ->
            when (error) {
                is DrawerViewState.BelowMin -> ErrorMessage.fromResource(TippingTexts.minimumTip, formatMoneyAction.format(error.minimum))
                is DrawerViewState.AboveMax -> ErrorMessage.fromResource(R.string.maximum_tip, formatMoneyAction.format(error.maximum))
            }
        }
    }.distinctUntilChanged()

    fun isLoading(): Observable<Boolean> = store.state
        .map { it !is CreditCardState.Loaded || it.isLoading }.distinctUntilChanged()

    fun errorMessages(): Observable<ErrorMessage> = relay.ofType(ErrorState::class.java).map { it.message }

    /** True when a preset tip replaces the custom amount, which is then cleared. */
    fun clearCustomTip(): Observable<Boolean> =
        loaded.map { it.tipChoice != TipChoice.None }.distinctUntilChanged()

    fun onCustomTipChanged(digits: String) {
        send(CreditCardChange.ResultAction(digits.toIntOrNull() ?: 0))
    }

    /** The store changes only once digits are typed ([onCustomTipChanged]). */
    fun onCustomTipFocused() = Unit

    fun onPaymentMethodClicked() {
        send(CreditCardChange.ShowList)
    }

    fun onSendTipClicked(hostFragment: Fragment) {
        send(CreditCardChange.Presented(hostFragment))
    }

    fun onTipButtonSelected(button: TipButton) {
        send(CreditCardChange.GrantAction(button))
    }

    override fun onCleared() {
        store.dispose()
    }
}
