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
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val service = UserModule.instance().backendService()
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

private fun row(entry: FailedRidesAdapter, title: Int, lines: List<ErrorMessage> = emptyList()) = PersonalDiscountsState(
    iconRes = R.drawable.ic_booking_more,
    title = ErrorMessage.fromResource(title),
    clickEvent = MenuClick.Select(CreditCardState.Selected(entry)),
    lines = lines.map { it to null },
)

fun PaymentMenuState.toRows() = DateStringRes(
    paymentMethods = row(FailedRidesAdapter.PAYMENT_METHODS, R.string.payment_menu_payment_methods, paymentMethods),
    credits = row(FailedRidesAdapter.CREDITS, R.string.payment_menu_credits, listOfNotNull(credits)),
    serviceCredits = row(FailedRidesAdapter.SERVICE_CREDITS, R.string.payment_menu_service_credits),
    personalDiscounts = row(FailedRidesAdapter.PERSONAL_DISCOUNTS, R.string.payment_menu_personal_discounts),
    vouchers = row(FailedRidesAdapter.VOUCHERS, R.string.payment_menu_vouchers),
    invoices = row(FailedRidesAdapter.INVOICES, R.string.payment_menu_invoices),
)

val PaymentMenuViewAdapter.paymentItems: Observable<DateStringRes>
    get() = stateSnapshots.map { it.toRows() }

val PaymentMenuViewAdapter.errors: Observable<ErrorState>
    get() = errorEvents

val PaymentMenuViewAdapter.loading: Observable<Boolean>
    get() = loadingStates

/** The loaded menu offers no purchases; no sheet is opened. */
val PaymentMenuViewAdapter.purchaseOptions: Observable<PurchaseOptions>
    get() = Observable.never()

val PaymentMenuViewAdapter.showServiceCreditPromo: Observable<Unit>
    get() = Observable.never()

private fun PaymentMenuViewAdapter.navigateTo(entry: FailedRidesAdapter): Observable<Unit> =
    selectionEvents.filter { it == entry }.map { }

val PaymentMenuViewAdapter.navigateToPaymentMethods get() = navigateTo(FailedRidesAdapter.PAYMENT_METHODS)
val PaymentMenuViewAdapter.navigateToCredits get() = navigateTo(FailedRidesAdapter.CREDITS)
val PaymentMenuViewAdapter.navigateToServiceCredits get() = navigateTo(FailedRidesAdapter.SERVICE_CREDITS)
val PaymentMenuViewAdapter.navigateToPersonalDiscounts get() = navigateTo(FailedRidesAdapter.PERSONAL_DISCOUNTS)
val PaymentMenuViewAdapter.navigateToVouchers get() = navigateTo(FailedRidesAdapter.VOUCHERS)
val PaymentMenuViewAdapter.navigateToInvoices get() = navigateTo(FailedRidesAdapter.INVOICES)

fun PaymentMenuViewAdapter.onItemClicked(clickEvent: ClickEvent) = onClick(clickEvent)

/** Loads the menu again. */
fun PaymentMenuViewAdapter.refresh() = onClick(MenuClick.Submit)
