/*
 * Drives a tickets screen. Reload fetches the first page of active and of inactive vouchers and
 * publishes both as one state, while select and renew run a renewal whose steps return to the
 * screen as events. Screen state lives in a StateFlow that starts at Loading. One-off events
 * (snackbar messages, close requests, lists of payment choices) go through unbounded channels, so
 * sends never suspend. The constructor starts the first load, and a successful renewal starts
 * another, so the lists refresh after a purchase.
 */
package userticketmodel

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.textitem.CallableTextItem
import app.bootstrap.PaymentMethodIconMapper
import app.bootstrap.PaypalPaymentMethodCreator
import app.bootstrap.PaypalPurchaseAction
import app.bootstrap.TicketingVoucherRenewer
import app.bootstrap.VoucherRenewal
import app.failure.ApiFailure
import app.payment.PaymentMethodRepository
import app.paymentmethod.PaymentMethod
import result.Result
import com.dormeria.lib.api.models.ApiTicketingVoucherResponse
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import passenger.api.ApiResult
import passenger.api.IokiService
import passenger.api.errorMessage
import paymentdata.PaymentMethodData
import resources.StringResources
import text.ErrorMessage

/** The user's tickets: the active ones and those no longer valid. */
sealed class UserTicketsState {
    data object Loading : UserTicketsState()

    data class Loaded(val active: List<TicketItem>, val inactive: List<TicketItem>) : UserTicketsState()

    data class Failed(val message: ErrorMessage) : UserTicketsState()
}

data class TicketItem(
    val voucherId: String,
    val title: String,
    val validity: String,
    val webviewUrl: String?,
    val renewable: Boolean,
)

/**
 * My tickets: loads the user's vouchers, renews a renewable one with the card the user picks, and
 * opens a ticket's page.
 */
class UserTicketsViewModel(
    private val iokiService: IokiService,
    private val voucherRenewal: VoucherRenewal = TicketingVoucherRenewer(PaypalPurchaseAction(PaypalPaymentMethodCreator(iokiService)), iokiService),
) : ViewModel() {
    private val state = MutableStateFlow<UserTicketsState>(UserTicketsState.Loading)
    /**
     * With unlimited capacity, trySend from non-suspending callers such as dismiss and
     * handleResult succeeds while the channel is open. receiveAsFlow gives each value to only one
     * collector, so two collectors would split the messages.
     */
    private val messages = Channel<ErrorMessage>(Channel.UNLIMITED)
    private val closes = Channel<Unit>(Channel.UNLIMITED)
    private val choices = Channel<List<CallableTextItem>>(Channel.UNLIMITED)

    init {
        reload()
    }

    fun screenState(): StateFlow<UserTicketsState> = state.asStateFlow()

    fun snackbarMessages(): Flow<ErrorMessage> = messages.receiveAsFlow()

    fun closeEvents(): Flow<Unit> = closes.receiveAsFlow()

    /** The cards to renew the selected ticket with; empty when the user has none. */
    fun paymentMethods(): Flow<List<CallableTextItem>> = choices.receiveAsFlow()

    fun dismiss() {
        closes.trySend(Unit)
    }

    /**
     * Goes through the same path as the initial load.
     */
    fun retry() = reload()

    fun reload() {
        viewModelScope.launch {
            // A refresh, for example after a renewal, keeps the loaded lists on screen. Only the
            // first load, or a reload after a failure, shows Loading.
            if (state.value !is UserTicketsState.Loaded) state.value = UserTicketsState.Loading
            // The two requests run one after the other in the same coroutine. Only page 1 of each
            // list is read.
            val active = iokiService.getUserTicketingVouchers(active = true, page = 1)
            val inactive = iokiService.getUserTicketingVouchers(active = false, page = 1)
            state.value = if (active is ApiResult.Success && inactive is ApiResult.Success) {
                UserTicketsState.Loaded(active.value.map { it.toItem() }, inactive.value.map { it.toItem() })
            } else {
                // This branch runs only when at least one call failed, so first() finds a Failure.
                // If both failed, the active list's failure supplies the message.
                UserTicketsState.Failed(failureMessage(listOf(active, inactive).filterIsInstance<ApiResult.Failure>().first()))
            }
        }
    }

    /** Starts renewing the voucher [voucherId] from [host]: the user picks the card to pay with. */
    fun select(voucherId: String, host: Fragment) {
        viewModelScope.launch {
            // Only Stripe-type methods with an id are offered. An empty list is still sent, so the
            // screen learns that there is nothing to pick.
            when (val methods = PaymentMethodRepository(iokiService).getPaymentMethods()) {
                is Result.Success -> choices.send(
                    methods.value.filter { it.type == PaymentMethodData.STRIPE && it.id != null }
                        .map { method -> CallableTextItem(PaymentMethodIconMapper().format(method)) { renew(voucherId, host, method) } },
                )
                is Result.Failure -> messages.send(methods.error.message)
            }
        }
    }

    /** Opens the ticket's page from [fragment]; a ticket without one shows its validity. */
    fun handleResult(result: TicketItem, fragment: Fragment) {
        val url = result.webviewUrl
        if (url != null) {
            // A non-null URL is handed to any activity that can view it.
            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } else {
            messages.trySend(ErrorMessage.fromText(result.validity))
        }
    }

    /** Renews the voucher through the payment step of [method] (a PayPal account's secure element from [host]). */
    private fun renew(voucherId: String, host: Fragment, method: PaymentMethod) {
        viewModelScope.launch {
            // The renewal result is handled on the view model's scope, so it is dropped if the
            // view model is cleared first.
            when (val result = voucherRenewal.renewVoucher(voucherId, host, method)) {
                is Result.Success -> reload()
                is Result.Failure -> messages.send(
                    when (val failure = result.error) {
                        is ApiFailure.Api -> failure.message
                        ApiFailure.Connectivity -> ErrorMessage.fromResource(StringResources.connectivityError)
                        ApiFailure.Unknown -> ErrorMessage.fromResource(StringResources.genericError)
                    }
                )
            }
        }
    }

    /**
     * An HTTP failure uses the server's error message when errorMessage() yields one, and
     * otherwise the generic error. Any other failure kind maps to the connectivity error.
     */
    private fun failureMessage(failure: ApiResult.Failure): ErrorMessage =
        (failure as? ApiResult.Failure.Http)?.errorMessage()
            ?: ErrorMessage.fromResource(if (failure is ApiResult.Failure.Http) StringResources.genericError else StringResources.connectivityError)

    /**
     * A missing product name or validity becomes an empty string. A missing webview URL stays
     * null, so handleResult shows the validity instead.
     */
    private fun ApiTicketingVoucherResponse.toItem() = TicketItem(
        voucherId = id,
        title = product?.name.orEmpty(),
        validity = ticket?.validityInformation.orEmpty(),
        webviewUrl = ticket?.webviewUrl,
        renewable = renewalInformation.renewable,
    )
}

/** Makes the view model over the passenger API the application sets in [iokiService]. */
object UserTicketsViewModelFactory {
    /**
     * Must be set before factory first builds a view model; otherwise reading the lateinit
     * property throws.
     */
    lateinit var iokiService: IokiService

    /**
     * This is a getter, so each access builds a new factory that reads iokiService at that moment.
     */
    val factory: ViewModelProvider.Factory
        get() = viewModelFactory { initializer { UserTicketsViewModel(iokiService) } }
}
