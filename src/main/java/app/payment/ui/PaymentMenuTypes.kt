package app.payment.ui

import Ob.RideItem
import androidx.lifecycle.ViewModel
import errors.ApiError
import app.bootstrap.FormatMoneyAction
import io.reactivex.rxjava3.core.Observable
import money.Money
import result.Result
import text.ErrorMessage
import ui.dialog.ErrorState

/** The payment menu's view model as its screen sees it: what to show and where to go. */
abstract class PaymentMenuViewAdapter : ViewModel() {
    abstract val drawerStateEvents: Observable<Unit>
    abstract val optionConstraintEvents: Observable<Unit>
    abstract val dismissEvents: Observable<Unit>
    abstract val submitEvents: Observable<Unit>
    abstract val cancelEvents: Observable<Unit>
    abstract val retryEvents: Observable<Unit>
    abstract val backEvents: Observable<Unit>
    abstract val selectionEvents: Observable<FailedRidesAdapter>
    abstract val errorEvents: Observable<ErrorState>
    abstract val stateSnapshots: Observable<PaymentMenuState>
    abstract val loadingStates: Observable<Boolean>

    abstract fun onClick(clickEvent: RideItem)

    abstract fun onLogout()

    /** The click a retry of a failed load hands back: it loads the menu again. */
    protected fun whenRetrySelected(): RideItem = MenuClick.Submit
}

/** The options of a purchase the menu offers, as its view model hands them to the sheet. */
typealias FailedRidesAdapter = PurchaseOptions

/** What the menu shows: a line per stored payment method and the credits bought. */
data class PaymentMenuState(
    val paymentMethods: List<ErrorMessage> = emptyList(),
    val credits: ErrorMessage? = null,
)

/** The menu's data as loaded, before its amounts are formatted. */
data class PaymentMenuItems(
    val paymentMethods: List<ErrorMessage>,
    val credits: Money?,
) {
    fun mapSelected(formatMoneyAction: FormatMoneyAction): PaymentMenuState =
        PaymentMenuState(paymentMethods, credits?.let { formatMoneyAction.format(it) })
}

interface GetPaymentMenuItemsAction {
    suspend operator fun invoke(): Result<PaymentMenuItems, ApiError>
}

/** The menu's load state. */
sealed class PaymentMethodMapper {
    /** Nothing loaded yet; the first load runs. */
    data object Empty : PaymentMethodMapper()

    /** The last load failed. */
    data object Idle : PaymentMethodMapper()

    data class Loaded(val content: PaymentMenuState, val isLoading: Boolean) : PaymentMethodMapper()
}

sealed class CreditCardChange {
    /** Load the menu (again). */
    data object DeclineAction : CreditCardChange() {
        data class Loaded(val value: PaymentMenuState) : CreditCardChange()
        data class Failed(val error: ErrorState?) : CreditCardChange()
    }
}

sealed class CreditCardAction {
    data object DeclineRequest : CreditCardAction()
    data class GrantRequest(val value: CreditCardState) : CreditCardAction()
}

/** One-off events for the screen. */
sealed class CreditCardState {
    data object DrawerStateSource : CreditCardState()
    data object OptionConstraint : CreditCardState()
    data object Dismiss : CreditCardState()
    data object Submit : CreditCardState()
    data object Cancel : CreditCardState()
    data object Retry : CreditCardState()
    data object Back : CreditCardState()
    data class Selected(val value: FailedRidesAdapter) : CreditCardState()
    data class ErrorReceived(val error: ErrorState) : CreditCardState()
}

/** Clicks on the menu: an entry to open (its event) or a reload. */
sealed class MenuClick : RideItem {
    data class Select(val value: CreditCardState) : MenuClick()
    data object Submit : MenuClick()
}

internal inline fun <T, E, R> Result<T, E>.map(transform: (T) -> R): Result<R, E> = when (this) {
    is Result.Success -> Result.Success(transform(value))
    is Result.Failure -> this
}

internal inline fun <T, E, R> Result<T, E>.fold(onFailure: (E) -> R, onSuccess: (T) -> R): R = when (this) {
    is Result.Success -> onSuccess(value)
    is Result.Failure -> onFailure(error)
}
