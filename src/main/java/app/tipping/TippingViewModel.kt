package app.tipping

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import app.bootstrap.TipCreation
import app.icons.PlaceIcon
import app.tipping.data.LoadInitialTippingDataAction
import de.halfbit.knot3.Knot
import dg.ActionRelay
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import text.ErrorMessage
import ui.dialog.CallableTextItem
import java.util.Optional

/** The preset tip buttons of the dialog: the store's tip choices. */
typealias TipButton = TipChoice

/**
 * The tipping dialog as its fragment reads it. [TippingViewModelImpl] gives the streams of its
 * store and takes the input; this base passes the fragment's calls on to them.
 */
abstract class TippingViewModel : ViewModel() {
    private var relayed: Observable<Any> = Observable.empty()
    private var store: Disposable? = null
    private var rideId: String? = null

    /** The store of the view model: its relayed events are the dialog's too, and it goes with the view model. */
    protected fun tippingDialog(
        relay: ActionRelay,
        loadInitialTippingDataAction: LoadInitialTippingDataAction,
        tipCreation: TipCreation,
    ): Knot<CreditCardState, CreditCardChange> =
        app.tipping.tippingDialog(relay, loadInitialTippingDataAction, tipCreation).also {
            relayed = relay
            store = it
        }

    abstract fun getSelectedTipOption(): Observable<ErrorMessage>
    abstract fun getPaymentMethodIcon(): Observable<PlaceIcon>
    abstract fun getLoading(): Observable<Boolean>
    abstract fun getSelectedTipMessage(): Observable<Optional<ErrorMessage>>
    abstract fun getTipAmountOptions(): Observable<ErrorMessage>
    abstract fun getTipLabel(): Observable<ErrorMessage>
    abstract fun getStatusMessage(): Observable<ErrorMessage>
    abstract fun getTotalAmount(): Observable<ErrorMessage>
    abstract fun getTipMethod(): Observable<TipOption>
    abstract fun getTaxAmount(): Observable<ErrorMessage>
    abstract fun getPaymentMethodOptions(): Observable<List<CallableTextItem>>
    abstract fun getFeeAmount(): Observable<ErrorMessage>
    abstract fun getTipSelection(): Observable<Boolean>
    abstract fun getTipLabelText(): Observable<ErrorMessage>
    abstract fun getRideId(): Single<String>
    abstract fun getFirstRide(): Observable<Boolean>
    abstract fun onCancel()
    abstract fun onCustomTipEntered(input: String)
    abstract fun onTipMethodChanged(which: TipOption)
    abstract fun onDoneClicked()
    abstract fun onShowPaymentSheet(hostFragment: Fragment)
    abstract fun onRideIdSet(rideId: String)

    /** Loads the tipping of [rideId]; later calls are ignored. */
    fun loadRide(rideId: String) {
        if (this.rideId != null) return
        this.rideId = rideId
        onRideIdSet(rideId)
    }

    fun tipButton1Text(): Observable<ErrorMessage> = getTotalAmount()

    fun tipButton2Text(): Observable<ErrorMessage> = getTaxAmount()

    fun tipButton3Text(): Observable<ErrorMessage> = getFeeAmount()

    fun sendTipEnabled(): Observable<Boolean> = getTipSelection()

    fun sendTipButtonText(): Observable<ErrorMessage> = getTipLabelText()

    fun customTipHelperText(): Observable<ErrorMessage> = getTipAmountOptions()

    fun customTipText(): Observable<ErrorMessage> = getTipLabel()

    fun selectedTipButton(): Observable<TipButton> = getTipMethod()

    fun paymentMethodText(): Observable<ErrorMessage> = getSelectedTipOption()

    /** Analytics events the store relays; the dialog's clicks are logged by the fragment itself. */
    fun analyticsEvents(): Observable<events.AnalyticsEvent> = relayed.ofType(events.AnalyticsEvent::class.java)

    fun listDialogItems(): Observable<List<CallableTextItem>> = getPaymentMethodOptions()

    /** True once the tip is sent. */
    fun tipResult(): Observable<Boolean> = relayed.ofType(DeclinedEvent::class.java).map { it.declined }

    fun customTipError(): Observable<Optional<ErrorMessage>> = getSelectedTipMessage()

    fun isLoading(): Observable<Boolean> = getLoading()

    fun errorMessages(): Observable<ErrorMessage> = getStatusMessage()

    /** True when a preset tip replaces the custom amount, which is then cleared. */
    fun clearCustomTip(): Observable<Boolean> = getTipMethod().map { it != TipOption.None }.distinctUntilChanged()

    fun onCustomTipChanged(digits: String) = onCustomTipEntered(digits)

    /** The store changes only once digits are typed ([onCustomTipChanged]). */
    fun onCustomTipFocused() = Unit

    fun onPaymentMethodClicked() = onDoneClicked()

    fun onSendTipClicked(hostFragment: Fragment) = onShowPaymentSheet(hostFragment)

    fun onTipButtonSelected(button: TipButton) = onTipMethodChanged(button)

    override fun onCleared() {
        store?.dispose()
    }
}
