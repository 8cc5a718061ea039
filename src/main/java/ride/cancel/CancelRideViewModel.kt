/*
 * The state flow is the single source that the screen's flows (info, loading, reasons, button,
 * cancellable) are mapped from, while the channels carry one-shot events. init runs load, which
 * fills cancellations and moves the state to HasTokens, or to NoToken when nothing can be
 * cancelled or a call fails. cancelRide only emits a confirmation message, and confirm sends the
 * requests from the stored cancellations. Every service call passes through orReport, which shares
 * the failure path with the state.
 */
package ride.cancel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bootstrap.FormatMoneyAction
import cancellation.CancellationReason
import com.dormeria.lib.api.models.ApiCancellationRequest
import com.dormeria.lib.api.models.ApiCancellationVoucherRequest
import com.dormeria.lib.api.models.ApiMoney
import com.dormeria.lib.api.models.ApiRideResponse
import com.dormeria.R
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import models.CancelArgs
import money.Money
import passenger.api.ApiResult
import passenger.api.IokiService
import passenger.api.errorMessage
import resources.StringResources
import text.ErrorMessage
import java.util.Optional

/**
 * Cancels a ride, or each ride of a series that can still be cancelled: loads them with the
 * reasons their product offers and, where a ride needs one, a cancellation code with its fee; asks
 * for confirmation, then cancels each at its version.
 */
class CancelRideViewModel(
    private val cancelArgs: CancelArgs,
    private val service: IokiService,
    private val formatMoney: () -> FormatMoneyAction,
) : ViewModel() {

    /**
     * Initial until load starts, then FetchingInitialData, then HasTokens when loaded or NoToken
     * when there is nothing to cancel or loading failed.
     */
    private val state = MutableStateFlow<CancelRideState>(CancelRideState.Initial)
    private val busy = MutableStateFlow(false)
    private val failure = MutableStateFlow<ErrorMessage?>(null)
    /**
     * UNLIMITED capacity means trySend never fails for lack of room; receiveAsFlow hands each
     * event to a single collector once.
     */
    private val confirmations = Channel<Optional<ErrorMessage>>(Channel.UNLIMITED)
    private val errors = Channel<ErrorMessage>(Channel.UNLIMITED)
    private val closes = Channel<Unit>(Channel.UNLIMITED)
    /**
     * Set only by load, one entry per cancellable ride in the service's order; confirm reads it.
     */
    private var cancellations: List<Cancellation> = emptyList()
    private var validUntil: List<Any> = emptyList()

    /**
     * A fee of amount 0 counts as none, so a voucher with fee 0 shows the free text rather than a
     * fee of zero.
     */
    val infoMessage: Flow<ErrorMessage?> = state.map { state ->
        when (state) {
            is CancelRideState.HasTokens -> state.cancellation.fee?.takeIf { it.amount > 0 }
                ?.let { ErrorMessage.fromResource(R.string.cancel_ride_fee, it.format()) }
                ?: ErrorMessage.fromResource(R.string.cancel_ride_free)
            CancelRideState.NoToken -> ErrorMessage.fromResource(R.string.cancel_ride_not_possible)
            else -> null
        }
    }

    /**
     * After a failed load, orReport sets NoToken, so loading turns false instead of staying on.
     */
    val loading: Flow<Boolean> = combine(state, busy) { state, busy ->
        busy || state == CancelRideState.Initial || state == CancelRideState.FetchingInitialData
    }.distinctUntilChanged()

    val errorMessage: Flow<ErrorMessage?> = failure

    val cancellationReasons: Flow<List<CancellationReason>> =
        state.map { (it as? CancelRideState.HasTokens)?.cancellationReason.orEmpty() }.distinctUntilChanged()

    /** A ride whose product asks for a reason can only be cancelled once one is picked. */
    val cancelButtonEnabled: Flow<Boolean> = combine(state, busy) { state, busy ->
        !busy && state is CancelRideState.HasTokens &&
            (state.cancellationReason.isEmpty() || state.selectedCancellationReason != null)
    }.distinctUntilChanged()

    val cancellableEvent: Flow<Boolean> = state.map { it is CancelRideState.HasTokens }.distinctUntilChanged()

    val confirmation: Flow<Optional<ErrorMessage>> = confirmations.receiveAsFlow()

    val errorEvent: Flow<ErrorMessage> = errors.receiveAsFlow()

    val closeEvent: Flow<Unit> = closes.receiveAsFlow()

    init {
        load()
    }

    private fun load() {
        state.value = CancelRideState.FetchingInitialData
        viewModelScope.launch {
            // A null here means orReport has already reported the failure.
            val rides = ridesToCancel() ?: return@launch
            val first = rides.firstOrNull()
            if (first == null) {
                state.value = CancelRideState.NoToken
                return@launch
            }
            // The reasons come from the first ride's product only and apply to every ride of the
            // series.
            val reasons = reasonsFor(first) ?: return@launch
            cancellations = rides.map { ride ->
                val voucher = if (ride.needsCancellationCode) {
                    // return@launch leaves the whole coroutine from inside the inline map, so one
                    // failed voucher leaves cancellations empty and the state NoToken.
                    service.createCancellationVoucher(ride.id, ApiCancellationVoucherRequest(ride.version)).orReport()
                        ?: return@launch
                } else {
                    null
                }
                Cancellation(ride.id, ride.version, voucher?.code, voucher?.feeObject) to voucher?.validUntil
            }.let { pairs ->
                validUntil = pairs.mapNotNull { it.second }
                pairs.map { it.first }
            }
            val fees = cancellations.mapNotNull { it.fee }
            // Fees are summed in the first fee's currency: vouchers of 300 and 200 give 500; with
            // no fees, fee is null.
            val fee = fees.firstOrNull()?.let { ApiMoney(fees.sumOf { it.amount }, it.currency) }
            // The shown cancellation is the first ride's with the series' total fee; confirm still
            // sends each ride's own code.
            state.value = CancelRideState.HasTokens(
                cancellationInfoList = validUntil,
                cancellationReason = reasons,
                selectedCancellationReason = null,
                cancellation = cancellations.first().copy(fee = fee),
            )
        }
    }

    /** The ride, or every ride of the series still to come, that can be cancelled; null after a failure. */
    private suspend fun ridesToCancel(): List<ApiRideResponse>? = when (cancelArgs.target) {
        // A single ride that is not cancellable gives an empty list, which load turns into
        // NoToken.
        CancelArgs.CancelTarget.RIDE -> service.getRide(cancelArgs.id).orReport()?.let { ride -> listOf(ride).filter { it.cancellable } }
        // Series entries without a ride are dropped before filtering.
        CancelArgs.CancelTarget.RIDE_SERIES -> service.getRideSeries(cancelArgs.id).orReport()?.rides?.mapNotNull { it.ride }?.filter { it.cancellable }
    }

    /** The statements of the ride's product when it asks the passenger for one. */
    private suspend fun reasonsFor(ride: ApiRideResponse): List<CancellationReason>? {
        val bootstrap = service.getBootstrap().orReport() ?: return null
        val product = bootstrap.products.firstOrNull { it.id == ride.productId }
        // With the product missing or the flag not true there are no reasons, so the cancel button
        // is enabled without a pick.
        if (product?.features?.passengerCancellationStatement != true) return emptyList()
        return product.cancellationStatements.orEmpty().map(::CancellationReason)
    }

    fun selectReason(position: Int) {
        val current = state.value as? CancelRideState.HasTokens ?: return
        // A position out of range gives null and so clears the selection.
        state.value = current.copy(selectedCancellationReason = current.cancellationReason.getOrNull(position))
    }

    /** Asks for confirmation; [confirm] then cancels. */
    fun cancelRide() {
        val current = state.value as? CancelRideState.HasTokens ?: return
        // As in infoMessage, a zero fee takes the confirmation without a fee.
        val fee = current.cancellation.fee?.takeIf { it.amount > 0 }
        val message = if (fee == null) {
            ErrorMessage.fromResource(R.string.cancel_ride_confirmation)
        } else {
            ErrorMessage.fromResource(R.string.cancel_ride_confirmation_fee, fee.format())
        }
        confirmations.trySend(Optional.of(message))
    }

    fun confirm() {
        val current = state.value as? CancelRideState.HasTokens ?: return
        // The empty value goes out on the same stream as the message cancelRide sent.
        confirmations.trySend(Optional.empty())
        // busy disables the cancel button and shows loading until the requests finish.
        busy.value = true
        failure.value = null
        viewModelScope.launch {
            // A series is cancelled ride by ride; the first failure stops it and goes to the screen.
            val cancelled = cancellations.all { cancellation ->
                val request = ApiCancellationRequest(
                    rideVersion = cancellation.rideVersion,
                    cancellationStatementId = current.selectedCancellationReason?.id,
                    code = cancellation.code,
                )
                // all stops at the first failed request; rides cancelled before it stay cancelled.
                service.cancelRide(cancellation.rideId, request).orReport() != null
            }
            busy.value = false
            // The screen closes only when every ride was cancelled; otherwise the error has
            // already gone out.
            if (cancelled) closes.trySend(Unit)
        }
    }

    /**
     * The formatter is fetched from the lambda on every call.
     */
    private fun ApiMoney.format(): ErrorMessage = formatMoney().format(Money(amount, currency))

    /** The value, or null after the failure went to the screen. */
    private fun <T> ApiResult<T>.orReport(): T? = when (this) {
        is ApiResult.Success -> value
        is ApiResult.Failure -> {
            val message = when (this) {
                is ApiResult.Failure.Http -> errorMessage() ?: ErrorMessage.fromResource(StringResources.genericError)
                is ApiResult.Failure.ApiInvalidCode -> ErrorMessage.fromResource(StringResources.connectivityError)
                is ApiResult.Failure.ApiExpiredCode -> ErrorMessage.fromResource(StringResources.genericError)
            }
            // A failure while loading ends in NoToken; once loaded, the state stays HasTokens so
            // the cancel can be tried again.
            if (state.value !is CancelRideState.HasTokens) state.value = CancelRideState.NoToken
            // failure keeps the latest message for errorMessage, while errors sends it once as an
            // event.
            failure.value = message
            errors.trySend(message)
            null
        }
    }
}
