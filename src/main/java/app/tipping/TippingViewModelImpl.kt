/*
 * Turns the tipping store's state into display streams for the tipping dialog, and forwards user
 * input to the store as CreditCardChange actions. The store is built once by tippingDialog from
 * the relay and the two injected actions. Most streams keep only TipCreationState.Loaded states,
 * format money or payment methods, and drop repeats. Three streams instead read
 * PaymentMethodsLoaded, RideIdAction and ErrorState events from the same relay that tippingDialog
 * receives. The on* methods only dispatch actions, and their results come back through the state
 * and relay streams.
 */
package app.tipping

import com.jakewharton.rxrelay3.PublishRelay
import androidx.fragment.app.Fragment
import app.bootstrap.FormatMoneyAction
import app.bootstrap.FormatPaymentMethodAction
import app.bootstrap.TipCreation
import app.icons.CashIcon
import app.icons.CreditCardIcon
import app.icons.PaypalIcon
import app.icons.PlaceIcon
import app.icons.PosIcon
import app.icons.SepaDebitIcon
import app.icons.ServiceCreditsIcon
import app.paymentmethod.PaymentMethod
import app.res.TippingTexts
import app.belvaren.flatMapNullable
import text.ErrorMessage
import app.tipping.data.LoadInitialTippingDataAction
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.util.Optional
import ui.dialog.CallableTextItem

class TippingViewModelImpl(private val formatMoneyAction: FormatMoneyAction, private val formatPaymentMethodAction: FormatPaymentMethodAction, loadInitialTippingDataAction : LoadInitialTippingDataAction, purchaseTipAction : TipCreation) : TippingViewModel() {
    /**
     * This relay is handed to tippingDialog below, and this class only reads events from it, never
     * pushing into it. As a PublishRelay it keeps nothing, so a subscriber sees only events
     * emitted after it subscribes.
     */
    private val actionSubject = PublishRelay.create<Any>()
    /**
     * Must stay declared after actionSubject, because property initializers run in declaration
     * order and this one reads the relay.
     */
    private val store = tippingDialog(actionSubject, loadInitialTippingDataAction, purchaseTipAction)

    private val tipLabelText:Observable<ErrorMessage>
    private val totalAmount:Observable<ErrorMessage>
    private val taxAmount:Observable<ErrorMessage>
    private val feeAmount:Observable<ErrorMessage>
    private val tipLabel:Observable<ErrorMessage>
    private val loading:Observable<Boolean>
    private val tipAmountOptions:Observable<ErrorMessage>
    private val selectedTipOption:Observable<ErrorMessage>
    private val paymentMethodIcon:Observable<PlaceIcon>
    private val paymentMethodOptions:Observable<List<CallableTextItem>>
    private val tipMethod:Observable<TipOption>
    private val tipSelection:Observable<Boolean>
    private val rideId:Single<String>
    private val firstRide:Observable<Boolean>
    private val selectedTipMessage:Observable<Optional<ErrorMessage>>
    private val statusMessage:Observable<ErrorMessage>

    init {
        // Formats whatever amount selectTipping picks from the loaded state into the
        // total-with-tip text.
        tipLabelText = store.state.ofType(TipCreationState.Loaded::class.java).map { it: TipCreationState.Loaded ->
                ErrorMessage.create(TippingTexts.totalWithTip, selectTipping(it).let(formatMoneyAction::format))
            }
            .distinctUntilChanged()

        // Formats the subtotal field; tax and fee are exposed as separate streams.
        totalAmount = store.state.ofType(TipCreationState.Loaded::class.java).map { it: TipCreationState.Loaded ->
                it.subtotal.let(formatMoneyAction::format)
            }
            .distinctUntilChanged()

        taxAmount = store.state.ofType(TipCreationState.Loaded::class.java).map { it: TipCreationState.Loaded ->
                it.taxAmount.let(formatMoneyAction::format)
            }
            .distinctUntilChanged()

        feeAmount = store.state.ofType(TipCreationState.Loaded::class.java).map { it: TipCreationState.Loaded ->
                it.feeAmount.let(formatMoneyAction::format)
            }
            .distinctUntilChanged()

        // The lambda yields null while a load is in progress, so no tip text is produced for
        // loading states. Unlike most of the money streams, repeated values are not dropped here.
        tipLabel = store.state.ofType(TipCreationState.Loaded::class.java)
            .flatMapNullable { it: TipCreationState.Loaded ->
                if (it.isLoading) null else (it.tipAmount).let(formatMoneyAction::format)
            }

        // Emits for every loaded state without dropping repeats, so the same flag can arrive
        // several times in a row.
        loading = store.state.ofType(TipCreationState.Loaded::class.java)
            .map { it: TipCreationState.Loaded -> it.isLoading }

        tipAmountOptions = store.state.ofType(TipCreationState.Loaded::class.java).map { it: TipCreationState.Loaded ->
                ErrorMessage.create(TippingTexts.minimumTip, it.minTip.let(formatMoneyAction::format))
            }
            .distinctUntilChanged()

        // A loaded state without a payment method produces no text, so the last shown method is
        // not cleared by it.
        selectedTipOption = store.state.ofType(TipCreationState.Loaded::class.java)
            .flatMapNullable { it: TipCreationState.Loaded ->
                when(val paymentMethod = it.paymentMethod) {
                    null -> null
                    else -> paymentMethod.let(formatPaymentMethodAction::format)
                }
            }
            .distinctUntilChanged()

        // The three singleton methods are matched by equality and the other three by type. A
        // missing method yields null, the same as in selectedTipOption.
        paymentMethodIcon = store.state.ofType(TipCreationState.Loaded::class.java)
            .flatMapNullable { it: TipCreationState.Loaded ->
                when(it.paymentMethod) {
                    null -> null
                    PaymentMethod.CashMethod -> CashIcon
                    PaymentMethod.PosPaymentMethod -> PosIcon
                    PaymentMethod.ServiceCreditsMethod -> ServiceCreditsIcon
                    is PaymentMethod.CreditCardMethod -> CreditCardIcon
                    is PaymentMethod.SepaDebitMethod -> SepaDebitIcon
                    is PaymentMethod.PaypalMethod -> PaypalIcon
                }
            }
            .distinctUntilChanged()

        // The list is rebuilt for every PaymentMethodsLoaded event. Each item captures its own
        // method, so tapping it sends PaymentMethodSelected for exactly that method to the store.
        paymentMethodOptions = actionSubject
            .ofType(PaymentMethodsLoaded::class.java)
            .map { event: PaymentMethodsLoaded ->
                event.paymentMethods.map { paymentMethod ->
                    CallableTextItem(formatPaymentMethodAction.format(paymentMethod)) {
                        store.actions().accept(CreditCardChange.PaymentMethodSelected(paymentMethod))
                    }
                }
            }

        tipMethod = store.state.ofType(TipCreationState.Loaded::class.java)
            .map { it: TipCreationState.Loaded -> it.selectedMethod }
            .distinctUntilChanged()

        // A tip can be submitted when its amount is within bounds or a preset option is chosen,
        // and a payment method is set
        tipSelection = store.state
            .map { it: TipCreationState ->
                when(it) {
                    is TipCreationState.Loaded -> {
                        val maxTip = it.maxTip
                        // A null maxTip means there is no upper bound. For example, with minTip
                        // 1.00 and maxTip 10.00, a tip of 12.00 is out of range but still passes
                        // if a preset option is selected.
                        val inRange = if (maxTip == null)
                            it.tipAmount.amount >= it.minTip.amount
                        else
                            it.minTip.amount <= it.tipAmount.amount && it.tipAmount.amount <= maxTip.amount
                        if (inRange || it.selectedMethod != TipOption.None)
                            // Even an acceptable tip stays blocked on a first ride or when no
                            // payment method is set.
                            it.paymentMethod != null && !it.isFirstRide
                        else
                            false
                    }
                    else -> {
                        // States other than Loaded, such as any state before the data arrives,
                        // never allow submission.
                        false
                    }
                }
            }
            .distinctUntilChanged()

        // Completes with the first ride id seen after subscription. Ids emitted on the relay
        // before anyone subscribes are missed.
        rideId = actionSubject
            .ofType(RideIdAction::class.java)
            .map { it: RideIdAction -> it.rideId }
            .distinctUntilChanged()
            .firstOrError()

        firstRide = store.state.ofType(TipCreationState.Loaded::class.java)
            .map { it: TipCreationState.Loaded -> it.isFirstRide }
            .distinctUntilChanged()

        // Optional.map keeps an absent status message empty, so the view receives Optional.empty
        // instead of nothing. Inside the inner lambda, it is the message rather than the state.
        selectedTipMessage = store.state.ofType(TipCreationState.Loaded::class.java)
            .map { it: TipCreationState.Loaded ->
                it.statusMessage.map { ErrorMessage.create(it.messageRes, it.amount.let(formatMoneyAction::format)) }
            }

        // Errors come from relay events rather than from store state, so they can arrive whether
        // or not a Loaded state exists.
        statusMessage = actionSubject
            .ofType(ErrorState::class.java)
            .map { it: ErrorState -> it.message }
    }

    /**
     * Each getter returns the stream built once in init, so repeated calls hand out the same
     * instance.
     */
    override fun getSelectedTipOption(): Observable<ErrorMessage> {
        return selectedTipOption
    }

    override fun getPaymentMethodIcon(): Observable<PlaceIcon> {
        return paymentMethodIcon
    }

    override fun getLoading(): Observable<Boolean> {
        return loading
    }

    override fun getSelectedTipMessage(): Observable<Optional<ErrorMessage>> {
        return selectedTipMessage
    }

    override fun getTipAmountOptions(): Observable<ErrorMessage> {
        return tipAmountOptions
    }

    override fun getTipLabel(): Observable<ErrorMessage> {
        return tipLabel
    }

    override fun getStatusMessage(): Observable<ErrorMessage> {
        return statusMessage
    }

    override fun getTotalAmount(): Observable<ErrorMessage> {
        return totalAmount
    }

    override fun getTipMethod(): Observable<TipOption> {
        return tipMethod
    }

    override fun getTaxAmount(): Observable<ErrorMessage> {
        return taxAmount
    }

    override fun getPaymentMethodOptions(): Observable<List<CallableTextItem>> {
        return paymentMethodOptions
    }

    override fun getFeeAmount(): Observable<ErrorMessage> {
        return feeAmount
    }

    override fun getTipSelection(): Observable<Boolean> {
        return tipSelection
    }

    override fun getTipLabelText(): Observable<ErrorMessage> {
        return tipLabelText
    }

    override fun getRideId(): Single<String> {
        return rideId
    }

    override fun getFirstRide(): Observable<Boolean> {
        return firstRide
    }

    override fun onCancel() {
        // Cancelling dispatches RetryAction, and how that is handled is left to the store.
        store.actions().accept(CreditCardChange.RetryAction)
    }

    override fun onCustomTipEntered(input: String) {
        // Empty, non-numeric or out-of-Int-range input, such as "12a" or "99999999999", parses to
        // null and is sent as 0.
        input.toIntOrNull().let { store.actions().accept(CreditCardChange.ResultAction(it?:0)) }
    }

    override fun onTipMethodChanged(which: TipOption) {
        store.actions().accept(CreditCardChange.GrantAction(which))
    }

    override fun onDoneClicked() {
        store.actions().accept(CreditCardChange.DoneAction)
    }

    override fun onShowPaymentSheet(hostFragment: Fragment) {
        // The host fragment travels to the store inside the action.
        store.actions().accept(CreditCardChange.ShowPaymentSheet(hostFragment))
    }

    override fun onRideIdSet(rideId: String) {
        // The id goes to the store. getRideId emits only once a RideIdAction reaches the relay.
        store.actions().accept(CreditCardChange.RideIdSet(rideId))
    }
}
