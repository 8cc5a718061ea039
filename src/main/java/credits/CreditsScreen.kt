package credits

import Ta.FormatMoneyAction
import Ta.FormatPaymentMethodAction
import Ta.PaymentGraph
import Va.Money
import Va.PaymentMethod
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import destinations.ServiceCreditsDestination
import androidx.compose.runtime.Composable
import app.log.Logger
import com.dormeria.lib.api.models.ApiMoney
import com.dormeria.lib.api.models.ApiOfferedCreditPackage
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx3.asFlow
import text.ErrorMessage

// The credits screen's view of the credits knot (CreditsTypes.kt), as the view model, fragment and
// content read it.

fun app.bootstrap.PaymentGraph.Companion.get(): PaymentGraph = instance

/** The credits screen opened as [mode] asks: its bar's button goes back, or closes it. */
fun creditsFragment(mode: ServiceCreditsDestination.Mode): Fragment = CreditsFragment().apply { arguments = bundleOf(MODE to mode) }

private const val MODE = "mode"

/** The bar's button: an arrow where the screen goes back to the one that opened it, else a cross. */
internal val CreditsFragment.closeIcon: ImageVector
    get() = if (arguments?.getSerializable(MODE) == ServiceCreditsDestination.Mode.BACK) Icons.AutoMirrored.Filled.ArrowBack else Icons.Filled.Close

operator fun FormatMoneyAction.invoke(money: Money): ErrorMessage = format(money)

operator fun FormatPaymentMethodAction.invoke(paymentMethod: PaymentMethod): ErrorMessage = format(paymentMethod)

/** What a package costs. */
val ApiOfferedCreditPackage.price: ApiMoney get() = cost

/** The credits a package gives. */
val ApiOfferedCreditPackage.credits: ApiMoney get() = value

sealed class PurchaseStatus {
    data object Ready : PurchaseStatus()

    data object Purchasing : PurchaseStatus()

    data object Completed : PurchaseStatus()
}

sealed class PackageSelection {
    data object None : PackageSelection()

    data class Selected(val creditPackage: ApiOfferedCreditPackage) : PackageSelection()
}

typealias LoadingState = LoadState

val CreditsState.purchaseStatus: PurchaseStatus
    get() = when (loadState) {
        LoadState.Completed -> PurchaseStatus.Completed
        LoadState.Loading -> PurchaseStatus.Purchasing
        LoadState.None -> PurchaseStatus.Ready
    }

val CreditsState.packageSelection: PackageSelection
    get() = (selection as? Selection.Packages)?.let { PackageSelection.Selected(it.selected) } ?: PackageSelection.None

val CreditsState.loadingState: LoadingState get() = loadState

val CreditsState.isWorking: Boolean get() = loadState == LoadState.Loading

val CreditsState.offeredPackages: List<ApiOfferedCreditPackage>
    get() = (selection as? Selection.Packages)?.packages.orEmpty()

val CreditsState.selectedPackage: ApiOfferedCreditPackage? get() = (selection as? Selection.Packages)?.selected

typealias CreditPackageItem = CreditsItem

val CreditsItem.selected: Boolean get() = isSelected

val CreditsItem.onClick: () -> Unit get() = callback

/** A payment method offered for [credits]: [title] names it, [price] is the method paid with. */
data class PaymentOptionItem(val title: ErrorMessage, val credits: ApiOfferedCreditPackage, val price: PaymentMethod)

sealed class ClickEvent {
    data object Dismiss : ClickEvent()

    data object Confirm : ClickEvent()

    data class Item(val item: CreditPackageItem) : ClickEvent()
}

object CreditsClickEvent {
    val Close: ClickEvent = ClickEvent.Dismiss
}

/** What the content reports: a package row or the purchase button was tapped. */
sealed class CreditsViewAction {
    data class ItemClicked(val item: CreditPackageItem) : CreditsViewAction()

    data object PaymentOptionsClicked : CreditsViewAction()
}

val CreditsViewModel.working: Flow<Boolean> get() = getWorking().asFlow()

val CreditsViewModel.toast: Flow<ErrorMessage> get() = getToast()

val CreditsViewModel.messages: Flow<ErrorMessage> get() = getMessages()

val CreditsViewModel.offers: Observable<List<CreditPackageItem>> get() = getOffers()

val CreditsViewModel.price get() = getPrice()

val CreditsViewModel.resultVisible: Observable<Boolean> get() = getResultVisible()

val CreditsViewModel.destination get() = getDestination()

val CreditsViewModel.paymentOptions: Observable<List<PaymentOptionItem>> get() = getPaymentOptions()

val CreditsViewModel.closeEvents: Observable<Unit> get() = getCloseEvents()

/** The content as the fragment calls it: its toasts are the errors, a message completes a purchase. */
@Composable
fun CreditsContent(
    state: CreditsViewModel,
    snackbarHostState: SnackbarHostState,
    toasts: Flow<ErrorMessage>,
    messages: Flow<ErrorMessage>,
    onEvent: (ClickEvent) -> Unit,
    onComplete: () -> Unit,
) = CreditsContent(viewModel = state, snackbarHostState = snackbarHostState, messages = messages, errors = toasts, onViewClicked = { action: CreditsViewAction ->
    onEvent(
        when (action) {
            is CreditsViewAction.ItemClicked -> ClickEvent.Item(action.item)
            CreditsViewAction.PaymentOptionsClicked -> ClickEvent.Confirm
        }
    )
}, onCreditsChanged = onComplete)

fun Logger.debug(tag: Any, message: () -> String) = debug(tag, message())
