/*
 * Types of the failed-payment screen's store: its states, the changes that move between them, the
 * effects handed to the view, and helpers that turn owed rides and payment methods into list text.
 * Loaded holds the fetched data, and Reloading keeps the same data while a payment runs.
 * BaseFailedPaymentViewModel declares the streams and inputs as abstract members. It then gives
 * them the screen's names through getters and functions that only forward to those members.
 */
package failedpayment

import android.content.Intent
import androidx.fragment.app.Fragment
import app.bootstrap.FormatMoneyAction
import app.list.RideItem
import app.paymentdata.FailedRide
import app.paymentmethod.PaymentMethod
import base.BaseViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.util.Optional
import text.ErrorMessage

/**
 * Idle is declared in Loading's body but extends FailedPaymentState, so it is a separate state,
 * written FailedPaymentState.Loading.Idle.
 */
sealed class FailedPaymentState {
    data object Loading : FailedPaymentState() {
        /** Loading failed; a retry loads again. */
        data object Idle : FailedPaymentState()
    }

    data object Empty : FailedPaymentState()

    data class Loaded(
        val balance: Int,
        val content: ErrorMessage,
        val paymentMethods: List<PaymentMethod>,
        val selectedPaymentMethod: PaymentMethod?,
        val rides: List<FailedRide>,
    ) : FailedPaymentState()

    /** Paying; the loaded data is kept to go back to when the payment fails. */
    data class Reloading(
        val balance: Int,
        val content: ErrorMessage,
        val rides: List<FailedRide>,
        val selectedPaymentMethod: PaymentMethod?,
        val paymentMethods: List<PaymentMethod>,
    ) : FailedPaymentState()
}

/**
 * The store's inputs. The nested cases carry view callbacks. The top-level classes below are
 * further cases of the same sealed hierarchy, which Kotlin allows because they share its package.
 */
sealed class FailedPaymentChange {
    data class ActivityResult(val requestCode: Int, val intent: Intent?) : FailedPaymentChange()
    data class AttachFragment(val fragment: Fragment) : FailedPaymentChange()
    data object BackClicked : FailedPaymentChange()
    data class ClickEvent(val id: String) : FailedPaymentChange()
    data class DetachFragment(val fragment: Fragment) : FailedPaymentChange()
    data class ItemSelected(val position: Int) : FailedPaymentChange()
    data object Retry : FailedPaymentChange()
}

data class LoadedStateChange(
    val balance: Int,
    val content: ErrorMessage,
    val rides: List<FailedRide>,
    val defaultPaymentMethod: PaymentMethod?,
    val paymentMethods: List<PaymentMethod>,
) : FailedPaymentChange()

data object ResumeChange : FailedPaymentChange()
/**
 * Holds work that needs a fragment to run; the view receives such a lambda through fragmentAction.
 */
data class ConfirmStripePayment(val paymentIntent: (Fragment) -> Unit) : FailedPaymentChange()
data object PaymentFailed : FailedPaymentChange()
data object PaymentSucceeded : FailedPaymentChange()

/** What the store hands the view. */
sealed class PaymentEffect {
    data class ShowError(val message: ErrorMessage, val withButton: Boolean) : PaymentEffect()
    data class Click(val id: String) : PaymentEffect()
    data class ListLoaded(val items: List<String>) : PaymentEffect()
    data class ConfirmStripe(val paymentIntent: (Fragment) -> Unit) : PaymentEffect()
}

/** Pays the balance of the rides [rideUuids] with [paymentMethod] on [fragment]. */
data class CreditCardChange(val fragment: Fragment, val balance: Int, val paymentMethod: PaymentMethod, val rideUuids: List<String>)
/**
 * Holds the same values as FailedPaymentChange.ActivityResult, with the parameters in the other
 * order.
 */
data class ActivityResultAction(val intent: Intent?, val requestCode: Int)
data object ShowLoadingAction

sealed class PaymentItem {
    /** An owed ride, its price and where its receipt can be read. */
    data class Ride(val id: String, val price: ErrorMessage, val receiptUrl: String?) : PaymentItem()
    /**
     * Click also implements RideItem, so onClickEvent accepts it; onRideClicked wraps a receipt
     * URL in one.
     */
    data class Click(val id: String) : PaymentItem(), RideItem
}

class FailedPaymentListItemFormatter(private val formatMoneyAction: FormatMoneyAction) {
    /**
     * The price is formatted by formatMoneyAction. receiptUrl is the first non-null attachment URL
     * among the receipts, or null when none has one; for example, receipts with URLs null, "a" and
     * "b" give "a".
     */
    fun format(ride: FailedRide): PaymentItem = PaymentItem.Ride(ride.rideId, formatMoneyAction(ride.price, false), ride.ride.receipts.firstNotNullOfOrNull { it.attachmentUrl })
}

/**
 * Turns screen data into list text. A card or PayPal method shows its label, a SEPA debit its
 * account label, and any other method the name of its type.
 */
object ListItemMapper {
    /** The payment method as the pay-by choice names it. */
    fun toListItem(paymentMethod: PaymentMethod): String = when (paymentMethod) {
        is PaymentMethod.CreditCardMethod -> paymentMethod.label
        is PaymentMethod.PaypalMethod -> paymentMethod.label
        is PaymentMethod.SepaDebitMethod -> paymentMethod.accountLabel
        else -> paymentMethod.type.name
    }

    /**
     * Keeps the rides' order; an empty list gives an empty list.
     */
    fun toListItems(rides: List<FailedRide>, formatter: FailedPaymentListItemFormatter): List<PaymentItem> = rides.map(formatter::format)
}

abstract class BaseFailedPaymentViewModel : BaseViewModel() {
    /**
     * The Single-based members emit at most once; the properties below turn them into Observables
     * for the view.
     */
    abstract fun observePaymentDone(): Single<Unit>
    abstract fun observeFirstPaymentResult(): Single<String>
    abstract fun observeAmountPairs(): Observable<Pair<ErrorMessage, Boolean>>
    abstract fun observeListOfAmounts(): Observable<List<String>>
    abstract fun observeFailure(): Single<(Fragment) -> Unit>
    abstract fun observeFirstListItem(): Single<List<PaymentItem>>
    abstract fun observeFirstItemCount(): Single<Int>
    abstract fun observeFirstContent(): Single<ErrorMessage>
    abstract fun observeNoSelectedItem(): Observable<Boolean>
    abstract fun observeLoadingOrContent(): Observable<Boolean>
    abstract fun observeHasSelectedItem(): Observable<Boolean>
    abstract fun observeSelectedItemOptional(): Observable<Optional<String>>
    abstract fun observeItemStates(): Observable<Boolean>
    abstract fun onBackClicked()
    abstract fun onFragmentAttached(fragment: Fragment)
    abstract fun onItemSelected(position: Int)
    abstract fun onFragmentDetached(fragment: Fragment)
    abstract fun onClickEvent(clickEvent: RideItem)
    abstract fun onActivityResult(requestCode: Int, intent: Intent?)
    abstract fun onRetry()

    // The screen's names for the streams and input above.
    val payVisible: Observable<Boolean> get() = observeHasSelectedItem()
    /**
     * Each read of these properties calls the abstract function again rather than returning a
     * stored stream.
     */
    val payEnabled: Observable<Boolean> get() = observeItemStates()
    val payByLabel: Observable<Optional<String>> get() = observeSelectedItemOptional()
    val addVisible: Observable<Boolean> get() = observeNoSelectedItem()
    /**
     * errorMessage, ridesCount, rides, openUrl, finishRequest and fragmentAction all come from
     * Singles, so each emits at most one value.
     */
    val errorMessage: Observable<ErrorMessage> get() = observeFirstContent().toObservable()
    val ridesCount: Observable<Int> get() = observeFirstItemCount().toObservable()
    val rides: Observable<List<PaymentItem>> get() = observeFirstListItem().toObservable()
    val openUrl: Observable<String> get() = observeFirstPaymentResult().toObservable()
    val paymentOptions: Observable<List<String>> get() = observeListOfAmounts()
    val pendingPayment: Observable<Pair<ErrorMessage, Boolean>> get() = observeAmountPairs()
    val finishRequest: Observable<Unit> get() = observePaymentDone().toObservable()
    val progressVisible: Observable<Boolean> get() = observeLoadingOrContent()
    val fragmentAction: Observable<(Fragment) -> Unit> get() = observeFailure().toObservable()

    /** Opens the receipt at [url]. */
    fun onRideClicked(url: String) = onClickEvent(PaymentItem.Click(url))

    /** Pays with the selected method. */
    fun pay(fragment: Fragment) = onFragmentAttached(fragment)

    /** Retries what failed: the payment, or loading when that failed. */
    fun payBy(fragment: Fragment) = onFragmentDetached(fragment)

    /** Offers the payment methods to choose from. */
    fun selectPayBy() = onBackClicked()

    /**
     * Passes the chosen option's index on as the item position.
     */
    fun selectOption(index: Int) = onItemSelected(index)

    /**
     * Reorders the arguments to match onActivityResult; the intent may be null.
     */
    fun handleActivityResult(requestCode: Int, data: Intent?) = onActivityResult(requestCode, data)

    /** Back from adding a payment method: loads again. */
    fun onStarted() = onRetry()
}
