/*
 * Turns a Knot's state stream and a side-effect stream into display streams for a credit-purchase
 * screen, and sends user actions back into the knot as changes. The price label, result
 * visibility, busy flag and offer list are mapped from knot.state and passed through
 * distinctUntilChanged, so repeated equal values are not re-emitted. Payment options, toasts,
 * messages, navigation and close events come from filtering sideEffects by subtype. Each offer
 * item carries a click lambda that dispatches SelectPackage. handleClick either runs that lambda,
 * emits Close, or dispatches Retry.
 */
package credits

import de.halfbit.knot3.Knot
import io.reactivex.rxjava3.core.Observable
import optional.toOptional
import base.BaseViewModel
import R9.stateIn
import Ta.FormatMoneyAction
import Ta.FormatPaymentMethodAction
import Va.Money
import Va.PaymentMethod
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import bg.bindKnot
import com.dormeria.lib.api.models.ApiOfferedCreditPackage
import com.dormeria.lib.navigator.destination.Destination
import text.TextRef
import dg.SideEffects
import dg.emit
import pg.g_2
import java.util.Optional
import Bf.e
import Bf.h

/**
 * The two format actions are plain constructor parameters, not properties; only the property
 * initializers below use them, and they capture them in their lambdas.
 */
class CreditsViewModel(
    formatMoneyAction: FormatMoneyAction,
    formatPaymentMethodAction: FormatPaymentMethodAction,
    private val knot: Knot<CreditsState, CreditCardChange>,
    private val sideEffects: SideEffects<CreditsSideEffect>
) : BaseViewModel() {

    init {
        // Kotlin runs init blocks and property initializers in declaration order, so the knot is
        // bound before any of the streams below are built.
        bindKnot(disposables, knot)
    }

    private val price: Observable<Optional<TextRef>> =
        knot.state
            .map {
                // Completed wins over every other branch, so the completion text shows even while
                // a package is still selected.
                if (it.purchaseStatus is PurchaseStatus.Completed) {
                    TextRef.e(yb.R.string.purchase_completed).toOptional()
                } else if (it.packageSelection is PackageSelection.Selected && it.purchaseStatus is PurchaseStatus.Ready) {
                    // The is-check in the condition guarantees that this cast succeeds.
                    val creditPackage = (it.packageSelection as PackageSelection.Selected).creditPackage
                    // Rebuilds a Money from the API price's amount and currency so that
                    // formatMoneyAction can format it.
                    val money = Money(creditPackage.price.amount, creditPackage.price.currency)
                    TextRef.e(yb.R.string.purchase_for_price, formatMoneyAction(money)).toOptional()
                } else if (it.packageSelection is PackageSelection.None && it.loadingState == LoadingState.None) {
                    // Empty only when nothing is selected and nothing is loading; for example,
                    // Loading with no selection falls through to the generic purchase text.
                    Optional.empty()
                } else {
                    TextRef.e(yb.R.string.purchase).toOptional()
                }
            }.distinctUntilChanged()

    private val resultVisible: Observable<Boolean> =
        knot.state
            .map {
                // Hidden whenever loading; otherwise shown for a completed purchase, or for a
                // Ready purchase with a selected package (Ready with None gives false).
                it.loadingState != LoadingState.Loading &&
                    (it.purchaseStatus is PurchaseStatus.Completed ||
                        (it.purchaseStatus is PurchaseStatus.Ready && it.packageSelection is PackageSelection.Selected))
            }
            .distinctUntilChanged()

    private val working: Observable<Boolean> =
        knot.state
            .map { it.isWorking }
            .distinctUntilChanged()

    /**
     * The packages and the selection are paired and de-duplicated first, so items are rebuilt only
     * when either changes; an item counts as selected when it equals selectedPackage.
     */
    private val offers: Observable<List<CreditPackageItem>> =
        knot
            .state
            .map { it.offeredPackages to it.selectedPackage }
            .distinctUntilChanged()
            .map { (packages, selectedPackage) ->
                packages.map { creditPackage ->
                    CreditPackageItem(
                        creditPackage == selectedPackage,
                        formatMoneyAction(Money(creditPackage.credits.amount, creditPackage.credits.currency)),
                        TextRef.e(
                            R.string.credit_package_price,
                            formatMoneyAction(Money(creditPackage.price.amount, creditPackage.price.currency))
                        ),
                        { knot.h().accept(CreditCardChange.SelectPackage(creditPackage)) }
                    )
                }
            }

    /**
     * Each PaymentMethods event yields a whole new option list, built from the formatted method,
     * the event's formatName() and the raw method.
     */
    private val paymentOptions: Observable<List<PaymentOptionItem>> =
        sideEffects
            .ofType(CreditsSideEffect.PaymentMethods::class.java)
            .map { event ->
                event.methods.map { method ->
                    PaymentOptionItem(formatPaymentMethodAction(method), event.formatName(), method)
                }
            }

    /**
     * Every Toast side effect maps to the same general retry text, whatever the event holds.
     */
    private val toast: g_2<TextRef> =
        sideEffects
            .ofType(CreditsSideEffect.Toast::class.java)
            .map { TextRef.e(R.string.general_retry) }
            .stateIn(viewModelScope)

    private val messages: g_2<TextRef> =
        sideEffects
            .ofType(CreditsSideEffect.Message::class.java)
            .map { it.message }
            .stateIn(viewModelScope)

    private val destination: Observable<Destination> =
        sideEffects
            .ofType(CreditsSideEffect.Navigation::class.java)
            .map { event -> event.destination }

    /**
     * Only the fact that a close happened matters, so the event is reduced to Unit.
     */
    private val closeEvents: Observable<Unit> =
        sideEffects
            .ofType(CreditsSideEffect.Close::class.java)
            .map { }

    fun getCloseEvents(): Observable<Unit> =
        closeEvents

    fun getDestination(): Observable<Destination> =
        destination

    fun getPaymentOptions(): Observable<List<PaymentOptionItem>> =
        paymentOptions

    fun getResultVisible(): Observable<Boolean> =
        resultVisible

    fun getPrice(): Observable<Optional<TextRef>> =
        price

    fun getMessages(): g_2<TextRef> =
        messages

    fun getOffers(): Observable<List<CreditPackageItem>> =
        offers

    fun getToast(): g_2<TextRef> =
        toast

    fun getWorking(): Observable<Boolean> =
        working

    /**
     * The fragment travels inside the Grant change together with the package and the payment
     * method.
     */
    fun selectPackage(selectedPackage: ApiOfferedCreditPackage, paymentMethod: PaymentMethod, fragment: Fragment) {
        knot.h().accept(CreditCardChange.Grant(selectedPackage, paymentMethod, fragment))
    }

    fun handleClick(clickEvent: ClickEvent) {
        when (clickEvent) {
            // Dismiss skips the knot and emits Close straight into sideEffects, which closeEvents
            // then delivers.
            ClickEvent.Dismiss -> sideEffects.emit(CreditsSideEffect.Close)
            is ClickEvent.Item -> clickEvent.item.onClick()
            // Confirm retries by dispatching Retry into the knot.
            ClickEvent.Confirm -> knot.h().accept(CreditCardChange.Retry)
        }
    }

}
