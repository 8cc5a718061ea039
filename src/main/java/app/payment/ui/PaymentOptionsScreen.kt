/*
 * Turns the payment menu view model's streams into what its screen binds to. A factory builds the
 * view model over the user module's backend service. toRows maps each PaymentMenuState snapshot to
 * six rows, and each row's click carries a MenuClick.Select with the event that opens that row's
 * screen. Extension properties expose the view model's event streams under navigation names. A
 * click goes back through onItemClicked to the view model's onClick, and refresh sends
 * MenuClick.Submit to load the menu again.
 */
package app.payment.ui

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.bootstrap.CurrencyAmountFormatter
import app.bootstrap.PaymentMethodIconMapper
import app.di.provision.UserModule
import app.payment.PaymentMethodRepository
import clickable.ClickEvent
import com.dormeria.R
import io.reactivex.rxjava3.core.Observable
import text.ErrorMessage
import theme.ThemeColors
import ui.dialog.ErrorState
import java.util.Locale

/** The payment menu's view model as its screen names it. */
typealias LogoutListener = PaymentMenuViewModel

/** Creates the payment menu's view model over the signed-in user's API client. */
object PaymentMenuViewModelFactory : ViewModelProvider.Factory {
    /**
     * Whatever class is requested, a PaymentMenuViewModel is returned. A request for any other
     * type fails only where the caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // One service instance serves both the repository's method load and the loader's credits
        // call.
        val service = UserModule.instance().backendService()
        // Amounts are formatted in the device's default locale as read when the view model is
        // created.
        return PaymentMenuViewModel(
            PaymentMenuItemsLoader(PaymentMethodRepository(service), service, PaymentMethodIconMapper()),
            CurrencyAmountFormatter(Locale.getDefault()),
        ) as T
    }
}

/** One row of the menu: its icon, title, detail lines (primary, optional secondary) and click. */
data class PersonalDiscountsState(
    @DrawableRes val iconRes: Int,
    val title: ErrorMessage,
    val clickEvent: ClickEvent,
    val lines: List<Pair<ErrorMessage, ErrorMessage?>> = emptyList(),
    @ColorRes val textColor: Int = ThemeColors.primaryText,
    @ColorRes val secondaryTextColor: Int? = null,
)

/** The menu's six rows. */
data class DateStringRes(
    val paymentMethods: PersonalDiscountsState,
    val credits: PersonalDiscountsState,
    val serviceCredits: PersonalDiscountsState,
    val personalDiscounts: PersonalDiscountsState,
    val vouchers: PersonalDiscountsState,
    val invoices: PersonalDiscountsState,
)

/** A purchase offered in a sheet: its primary option and, when there is one, a secondary. */
data class PurchaseOptions(val primary: PurchaseOption, val secondary: PurchaseOption? = null)

data class PurchaseOption(val title: ErrorMessage, val subtitle: ErrorMessage?, val clickEvent: ClickEvent)

/**
 * Rows built here keep the default text colours and have no secondary line, because each text in
 * lines is paired with null. The click wraps the event in MenuClick.Select, which reaches the view
 * model through onClick.
 */
private fun row(event: CreditCardState, @DrawableRes icon: Int, title: Int, lines: List<ErrorMessage> = emptyList()) = PersonalDiscountsState(
    iconRes = icon,
    title = ErrorMessage.fromResource(title),
    clickEvent = MenuClick.Select(event),
    lines = lines.map { it to null },
)

/** Each row's click is the view model's event that opens its screen. */
fun PaymentMenuState.toRows() = DateStringRes(
    paymentMethods = row(CreditCardState.DrawerStateSource, R.drawable.ic_payment_methods, R.string.payment_menu_payment_methods, paymentMethods),
    credits = row(CreditCardState.OptionConstraint, R.drawable.ic_payment_credits, R.string.payment_menu_credits, listOfNotNull(credits)),
    serviceCredits = row(CreditCardState.Retry, R.drawable.ic_payment_service_credits, R.string.payment_menu_service_credits),
    personalDiscounts = row(CreditCardState.Dismiss, R.drawable.ic_payment_personal_discounts, R.string.payment_menu_personal_discounts),
    vouchers = row(CreditCardState.Submit, R.drawable.ic_payment_vouchers, R.string.payment_menu_vouchers),
    invoices = row(CreditCardState.Cancel, R.drawable.ic_payment_invoices, R.string.payment_menu_invoices),
)

/**
 * All six rows are rebuilt on every snapshot. Only the payment methods and credits rows carry
 * lines, and the credits row has one line when credits is non-null and none otherwise.
 */
val PaymentMenuViewAdapter.paymentItems: Observable<DateStringRes>
    get() = stateSnapshots.map { it.toRows() }

val PaymentMenuViewAdapter.errors: Observable<ErrorState>
    get() = errorEvents

val PaymentMenuViewAdapter.loading: Observable<Boolean>
    get() = loadingStates

/** A selected purchase: the sheet of its options. */
val PaymentMenuViewAdapter.purchaseOptions: Observable<PurchaseOptions>
    get() = selectionEvents

val PaymentMenuViewAdapter.showServiceCreditPromo: Observable<Unit>
    get() = backEvents

/**
 * Each stream here must be the one the view model emits for the event that toRows puts on the
 * matching row. For example, the service credits row sends CreditCardState.Retry and is opened
 * through retryEvents, so changing one side needs the other changed too.
 */
val PaymentMenuViewAdapter.navigateToPaymentMethods get() = drawerStateEvents
val PaymentMenuViewAdapter.navigateToCredits get() = optionConstraintEvents
val PaymentMenuViewAdapter.navigateToServiceCredits get() = retryEvents
val PaymentMenuViewAdapter.navigateToPersonalDiscounts get() = dismissEvents
val PaymentMenuViewAdapter.navigateToVouchers get() = submitEvents
val PaymentMenuViewAdapter.navigateToInvoices get() = cancelEvents

/**
 * Passes the click on unchanged; for menu rows this is the MenuClick.Select built by row.
 */
fun PaymentMenuViewAdapter.onItemClicked(clickEvent: ClickEvent) = onClick(clickEvent)

/** Loads the menu again. */
fun PaymentMenuViewAdapter.refresh() = onClick(MenuClick.Submit)
