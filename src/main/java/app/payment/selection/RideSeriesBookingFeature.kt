/*
 * Turns the ride knot's state into read-only streams for a payment screen and registers the
 * reducers, events and actions that drive booking, cancellation and ride-series creation. Each
 * derived stream maps knot.state and drops repeated values with distinctUntilChanged, so observers
 * only see real changes. createBooking and cancel push Changes into the knot. Reducers then
 * replace the booking step and may emit Actions. The actions call purchase, series creation or the
 * notifier and feed their results back as further Changes. A single event waits for the first
 * Active payment step in Created status and starts either series creation or navigation to the
 * ride status.
 */
package app.payment.selection

import androidx.fragment.app.Fragment
import app.booking.actions.BookingValidity
import app.booking.actions.CreateRideSeriesUseCase
import app.booking.actions.RangeQuery
import app.booking.cancel.CancelRideAction
import ride.BookingStep
import com.dormeria.feature.ride.creation.domain.PaymentSelection
import ride.RideState
import app.booking.model.RideStatus
import app.booking.model.isRideSeries
import app.booking.model.offeredSolution
import app.booking.steps.bookingFailedStep
import app.booking.steps.bookingInProgressStep
import app.booking.steps.cancelledStep
import app.bootstrap.FetchResult
import app.bootstrap.PurchaseBookingAction
import app.common.R as CommonR
import app.flow.Feature
import app.flow.flowPerform
import app.flow.observeFlow
import app.flow.util.DialogEvents
import de.halfbit.knot3.Effect
import knot.Knot
import app.navigation.RideNavigation
import app.notifications.RideSeriesNotifier
import app.payment.R
import app.paymentmethod.PaymentMethod
import app.belvaren.mapNullable
import text.ErrorMessage
import time.display.TimeFormatter
import optional.toOptional
import com.dormeria.lib.api.models.ApiOfferedSolution
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Optional
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.rx3.asFlow
import Cf.b
import pg.b
import Cf.e
import Cf.h

/**
 * The knot given here is both the source of every derived stream and the target of cancel and
 * createBooking. snackbarEventQueue carries error messages for the user, and navigationEvents
 * carries RideNavigation targets.
 */
internal class RideSeriesBookingFeature(private val knot: Knot,
                                        private val snackbarEventQueue: DialogEvents,
                                        private val purchaseBookingAction: PurchaseBookingAction,
                                        private val createRideSeriesAction: CreateRideSeriesUseCase,
                                        private val timeFormatter: TimeFormatter,
                                        private val calculateBookingValidity: RangeQuery,
                                        private val navigationEvents: DialogEvents,
                                        private val rideSeriesNotifier: RideSeriesNotifier) : BookingFeature, Feature<Knot> {

    /**
     * True unless the state is Loaded with a Loaded step that is not Loading, cancelled, confirmed
     * or created. Because any Active payment step counts as confirmed, booking stays blocked as
     * soon as payment has started.
     */
    private val bookingBlocked = knot.state
        .map {
            val step = (it as? RideState.Loaded)?.step as? BookingStep.Loaded ?: return@map true
            step is BookingStep.Loaded.Loading || step.isBookingCancelled() || step.isBookingConfirmed() || step.isBookingCreated()
        }
        .distinctUntilChanged()

    private val bannerMessage = knot.state
        .map {
            val loadedStep = (it as? RideState.Loaded)?.step as? BookingStep.Loaded ?: return@map ErrorMessage.EMPTY
            // The branch order matters: a Loading step shows the ride-gone text, and a created
            // step wins over a confirmed one.
            when {
                loadedStep.isBookingCancelled() || loadedStep is BookingStep.Loaded.Loading -> ErrorMessage.fromResource(CommonR.string.payment_bookingOfferedRideGone)
                loadedStep.isBookingCreated() -> ErrorMessage.fromResource(CommonR.string.payment_selectPaymentMethod_buttonAlreadyBookedMessage)
                loadedStep.isBookingConfirmed() -> ErrorMessage.fromResource(R.string.payment_pendingMessage)
                else -> ErrorMessage.EMPTY
            }
        }
        .distinctUntilChanged()

    /**
     * True only for an Active payment step whose stage status is any Booked subtype.
     */
    private val seriesLocked = knot.state
        .map { it is RideState.Loaded && it.step is BookingStep.Loaded && (it.step as BookingStep.Loaded).isSeriesLocked() }
        .distinctUntilChanged()

    private val solutionDetails = knot.state
        .map {
            // Anything other than a payment step, or a solution id that offeredSolution cannot
            // resolve, yields Unknown.
            val state = (it as? RideState.Loaded)?.step as? BookingStep.Loaded.PaymentStep ?: return@map OfferedSolutionDetails.Unknown
            val solution = offeredSolution(state.stage, state.ride.solutionId) ?: return@map OfferedSolutionDetails.Unknown
            // One instant comes from the first hop and one from the last. Either may be null, and
            // formatTimeRange falls back for each case.
            val (time, timeDetails) = formatTimeRange(solution.e().firstOrNull()?.d()?.f()?.firstOrNull(), solution.e().lastOrNull()?.e()?.f()?.firstOrNull(), state.stage.timeZone)
            val vehicleDetails = buildVehicleSummary(solution.e())
            val selection = state.paymentDetails?.selection
            // A ride-series selection shows its list of dates under a fixed summary text in place
            // of one time range, so timeDetails is unused there.
            if (isRideSeries(selection)) {
                val dates = formatDates(selection.dates, state.stage.timeZone)
                OfferedSolutionDetails.Multiple(ErrorMessage.fromResource(R.string.payment_rideSeries_rideDatesSummaryInfoText), vehicleDetails, dates)
            } else {
                OfferedSolutionDetails.Single(ErrorMessage.fromText(time), vehicleDetails, timeDetails)
            }
        }
        .distinctUntilChanged()

    /**
     * Validity is queried only while the stage status is Booked.Pending. The query runs again on
     * every state emission, using the stage's start and end.
     */
    private val bookingValidity = knot.state
        .map {
            if (it is RideState.Loaded && it.step is BookingStep.Loaded.PaymentStep &&
                (it.step as BookingStep.Loaded.PaymentStep).stage.status is RideStatus.Booked.Pending) {
                val stage = (it.step as BookingStep.Loaded.PaymentStep).stage
                calculateBookingValidity.query(stage.start, stage.end)
            } else {
                BookingValidity.Unknown
            }
        }
        .distinctUntilChanged()

    /**
     * Emits the stage price of a payment step, and empty for any other Loaded step or an Unloaded
     * state. The when is exhaustive over the two RideState kinds.
     */
    private val tripEvents = knot.state
        .map {
            when (it) {
                is RideState.Loaded -> {
                    val step = it.step as? BookingStep.Loaded.PaymentStep
                    if (step == null) Optional.empty() else step.stage.price.toOptional()
                }
                is RideState.Unloaded -> Optional.empty()
            }
        }
        .distinctUntilChanged()

    /**
     * Seconds left until stage.end, computed once per state emission, so it does not tick by
     * itself. Subtracting now's epoch millis from end gives the remaining time as an instant, and
     * epochSecond rounds it down. An end 90.5 s away gives 90, and one 0.5 s past gives -1. The
     * value is null when the status is not Pending or end is null.
     */
    private val countdownSeconds = knot.state
        .mapNullable {
            if (it is RideState.Loaded && it.step is BookingStep.Loaded.PaymentStep &&
                (it.step as BookingStep.Loaded.PaymentStep).stage.status is RideStatus.Booked.Pending) {
                (it.step as BookingStep.Loaded.PaymentStep).stage.end
                    ?.minusMillis(Instant.now().toEpochMilli())
                    ?.epochSecond
                    ?.toInt()
            } else {
                null
            }
        }
        .distinctUntilChanged()

    /**
     * True only when the state is Loaded and a Present payment step holds a Present selection with
     * two or more dates. Any missing part counts as zero dates.
     */
    private val hasMultipleDates = knot.state
        .map { (it is RideState.Loaded) && ((((it.step as? BookingStep.Loaded.PaymentStep.Present)?.selection as? PaymentSelection.Present)?.dates?.size ?: 0) > 1) }
        .distinctUntilChanged()

    /**
     * Every date is rendered as day and month in the ride's zone, and the results are joined with
     * ", ".
     */
    private fun formatDates(dates: List<LocalDate>, zone: ZoneId) =
        dates.joinToString(separator = ", ") { timeFormatter.format(it, zone, TimeFormatter.DateStyle.DAY_MONTH) }

    /**
     * With both instants, the duration is measured between minute-truncated times. For example,
     * 08:00:40 to 08:45:10 becomes 08:00 to 08:45, which is 45 minutes. With only a start, the
     * time alone is returned with an empty detail. With no start, both parts are empty.
     */
    private fun formatTimeRange(start: Instant?, end: Instant?, zone: ZoneId): Pair<String, ErrorMessage> =
        if (start != null && end != null) {
            val startTime = timeFormatter.format(start, zone, TimeFormatter.DateStyle.TIME)
            val endTime = timeFormatter.format(end, zone, TimeFormatter.DateStyle.TIME)
            val timeRange = "$startTime — $endTime"
            val minutes = Duration.between(start.truncatedTo(ChronoUnit.MINUTES), end.truncatedTo(ChronoUnit.MINUTES)).toMinutes()
            timeRange to ErrorMessage.fromResource(R.string.payment_lengthMinutes, minutes)
        } else if (start != null) {
            timeFormatter.format(start, zone, TimeFormatter.DateStyle.TIME).toString() to ErrorMessage.EMPTY
        } else {
            "" to ErrorMessage.EMPTY
        }

    private fun BookingStep.Loaded.isSeriesLocked() =
        this is BookingStep.Loaded.PaymentStep.Active && stage.status is RideStatus.Booked

    private fun BookingStep.Loaded.isBookingCreated() = this is BookingStep.Loaded.CreatedStep

    /**
     * Any Active payment step counts as confirmed whatever its status. Other payment steps count
     * only when their status is Booked.Confirmed.
     */
    private fun BookingStep.Loaded.isBookingConfirmed() =
        this is BookingStep.Loaded.PaymentStep.Active || (this is BookingStep.Loaded.PaymentStep && stage.status == RideStatus.Booked.Confirmed)

    private fun BookingStep.Loaded.isBookingCancelled() =
        this is BookingStep.Loaded.PaymentStep && stage.status == RideStatus.Booked.Cancelled

    /**
     * This condition triggers the one-shot event in register. It requires an Active payment step
     * whose stage is still in Created status.
     */
    private fun RideState.isSeriesConfirmationNeeded() = this is RideState.Loaded &&
        (step is BookingStep.Loaded.PaymentStep.Active && (step as BookingStep.Loaded.PaymentStep.Active).stage.status == RideStatus.Created)

    override fun bookingBlocked() = bookingBlocked
    override fun bannerMessage() = bannerMessage
    override fun seriesLocked() = seriesLocked
    /**
     * The CancelClicked reducer decides whether anything happens; this only enqueues the change.
     */
    override fun cancel() = knot.change.accept(Change.CancelClicked)
    override fun bookingValidity() = bookingValidity
    override fun solutionDetails() = solutionDetails
    override fun countdownSeconds() = countdownSeconds
    override fun hasMultipleDates() = hasMultipleDates
    /**
     * The fragment travels inside the change and then the action, because purchaseBookingAction
     * needs it as host.
     */
    override fun createBooking(hostFragment: Fragment) {
        knot.change.accept(Change.CreateBooking(hostFragment))
    }

    override fun tripEvents() = tripEvents

    /**
     * Each hop contributes a value from the first of its two optional parts that is present, and
     * hops with neither are skipped. The values are joined with joinToString's default ", " into
     * the summary resource.
     */
    private fun buildVehicleSummary(hops: List<ApiOfferedSolution.Hop>) = hops
        .mapNotNull {
            when {
                it.h() != null -> it.h()?.g()
                it.b() != null -> it.b()?.b()
                else -> null
            }
        }
        .let {
            ErrorMessage.fromResource(R.string.payment_rideSeries_vehiclesSummaryInfoText, it.joinToString())
        }

    /**
     * Side effects that the reducers emit and that the actions block in register performs.
     */
    sealed class Action {
        data class CreateBooking(val hostFragment: Fragment, val rideId: String, val solutionId: String?,
                                 val rideVersion: Int, val paymentMethod: PaymentMethod?) : Action()

        data class CreateRideSeries(val baseRideId: String, val additionalDates: List<LocalDate>) : Action()
        data class SendRideSeriesCreationNotification(val rideSeriesId: String) : Action()
    }

    /**
     * Success and Failure are nested only for naming. They extend Change directly, so each gets
     * its own reducer, separate from the request change.
     */
    sealed class Change {
        data class CreateBooking(val hostFragment: Fragment) : Change() {
            data object Success : Change()
            data class Failure(val userMessage: ErrorMessage?) : Change()
        }

        data class CreateRideSeries(val baseRideId: String, val additionalDates: List<LocalDate>) : Change() {
            data class Success(val rideSeriesId: String) : Change()
            data object Failure : Change()
        }

        data object NavigateToRideStatus : Change()
        data object CancelClicked : Change()
    }

    /**
     * Installs all reducers, the series-confirmation event and the action handlers on the given
     * knot.
     */
    override fun register(knot: Knot) {
        knot.registerPrime {
            changes {
                reduce<Change.CreateBooking> { change ->
                    if (this is RideState.Loaded && step is BookingStep.Loaded.PaymentStep.Present) {
                        val loadedStep = step as BookingStep.Loaded
                        check(loadedStep is BookingStep.Loaded.PaymentStep.Present)
                        val action = Action.CreateBooking(change.hostFragment,
                            loadedStep.ride.id,
                            loadedStep.ride.solutionId,
                            loadedStep.stage.rideVersion,
                            toPaymentMethod(loadedStep.selection))
                        // Moving to the in-progress step before the purchase runs makes
                        // bookingBlocked emit true right away.
                        copy(step = bookingInProgressStep(loadedStep, loadedStep.stage, loadedStep.selection)) + action
                    } else {
                        Effect.WithAction(this, null)
                    }
                }

                // Success leaves the state and emits no action. The follow-up comes from the event
                // below, which reacts to the state itself.
                reduce<Change.CreateBooking.Success> {
                    if (this is RideState.Loaded && step is BookingStep.Loaded.PaymentStep.Active) {
                        only
                    } else {
                        Effect.WithAction(this, null)
                    }
                }

                reduce<Change.CreateBooking.Failure> { change ->
                    if (this is RideState.Loaded && step is BookingStep.Loaded.PaymentStep.Active) {
                        check(step is BookingStep.Loaded.PaymentStep.Active)
                        // Connectivity and unknown errors arrive with a message, which is shown
                        // before the step becomes the failed step.
                        change.userMessage?.let { snackbarEventQueue.accept(it) }
                        val activeStep = step as BookingStep.Loaded.PaymentStep.Active
                        copy(step = bookingFailedStep(activeStep, activeStep.stage, activeStep.selection)).only
                    } else {
                        Effect.WithAction(this, null)
                    }
                }

                // The request change passes through as an action without changing the state. It is
                // accepted only while the payment step is Active.
                reduce<Change.CreateRideSeries> {
                    if (this is RideState.Loaded && step is BookingStep.Loaded.PaymentStep.Active) {
                        if (!isRideSeries((step as BookingStep.Loaded).paymentDetails?.selection)) {
                            unexpected(it)
                        }
                        only + Action.CreateRideSeries(it.baseRideId, it.additionalDates)
                    } else {
                        Effect.WithAction(this, null)
                    }
                }

                reduce<Change.CreateRideSeries.Success> { change ->
                    if (this is RideState.Loaded && step is BookingStep.Loaded.PaymentStep.Active) {
                        check(step is BookingStep.Loaded.PaymentStep.Active)
                        // After a successful series creation, the screen navigates to the base
                        // ride. The notification action is emitted after that navigation.
                        navigationEvents.accept(RideNavigation((step as BookingStep.Loaded.PaymentStep.Active).ride.id, false))
                        this + Action.SendRideSeriesCreationNotification(change.rideSeriesId)
                    } else {
                        Effect.WithAction(this, null)
                    }
                }

                // Failure also navigates to the base ride, but no notification is sent.
                reduce<Change.CreateRideSeries.Failure> {
                    if (this is RideState.Loaded && step is BookingStep.Loaded.PaymentStep.Active) {
                        check(step is BookingStep.Loaded.PaymentStep.Active)
                        navigationEvents.accept(RideNavigation((step as BookingStep.Loaded.PaymentStep.Active).ride.id, false))
                        only
                    } else {
                        Effect.WithAction(this, null)
                    }
                }

                reduce<Change.NavigateToRideStatus> {
                    if (this is RideState.Loaded && step is BookingStep.Loaded.PaymentStep.Active) {
                        check(step is BookingStep.Loaded.PaymentStep.Active)
                        navigationEvents.accept(RideNavigation((step as BookingStep.Loaded.PaymentStep.Active).ride.id, false))
                        only
                    } else {
                        Effect.WithAction(this, null)
                    }
                }

                // Only payment steps are cancelled on the server through CancelRideAction, with
                // the ride's id and version. Other Loaded steps stay unchanged.
                reduce<Change.CancelClicked> {
                    if (this is RideState.Loaded && step is BookingStep.Loaded) {
                        val loadedStep = step as BookingStep.Loaded
                        if (loadedStep is BookingStep.Loaded.PaymentStep) {
                            copy(step = cancelledStep(loadedStep, loadedStep.stage, loadedStep.selection)) +
                                CancelRideAction(loadedStep.ride.id, loadedStep.stage.rideVersion)
                        } else {
                            only
                        }
                    } else {
                        Effect.WithAction(this, null)
                    }
                }
            }

            events {
                // take(1) makes this fire at most once per subscription, even if later states
                // still need confirmation.
                observeFlow {
                    knot.state.asFlow()
                        .filter { it.isSeriesConfirmationNeeded() }
                        .take(1)
                        .mapNotNull {
                            check(it is RideState.Loaded && it.step is BookingStep.Loaded.PaymentStep.Active)
                            val step = it.step as BookingStep.Loaded.PaymentStep.Active
                            val selection = step.paymentDetails?.selection
                            if (isRideSeries(selection)) {
                                // A mutable copy is needed because the base ride's date is removed
                                // before the list is sent.
                                val dates = selection.dates.toMutableList()
                                // the base ride's own date is not one of the additional dates
                                val date = toLocalDate(step.paymentDetails.offer.time, it.product.timeZone)
                                // List.remove drops the first equal element. For [d1, d2, d3] with
                                // an offer date of d2, the result is [d1, d3]. If the date cannot
                                // be derived, the first date is removed, and a date absent from
                                // the list removes nothing.
                                dates.remove(date ?: dates[0])
                                Change.CreateRideSeries(step.ride.id, dates)
                            } else {
                                // A single ride needs no series and only leads to the ride status.
                                Change.NavigateToRideStatus
                            }
                        }
                }
            }

            actions {
                perform<Action.CreateBooking> {
                    // Each action runs one purchase as an Rx Single, and its FetchResult becomes a
                    // booking Success or Failure change.
                    flatMapSingle { action ->
                        purchaseBookingAction
                            .purchase(action.hostFragment, action.rideId, action.solutionId, action.rideVersion, action.paymentMethod)
                            .map { it.toChange() }
                    }
                }

                flowPerform<Action.CreateRideSeries> {
                    // mapLatest cancels a creation that is still running when a newer request
                    // arrives, so only the latest request produces a change.
                    mapLatest { request ->
                        when (val result = createRideSeriesAction.create(request.baseRideId, request.additionalDates)) {
                            is CreateRideSeriesUseCase.Result.Success -> Change.CreateRideSeries.Success(result.rideSeriesId)
                            CreateRideSeriesUseCase.Result.Failure -> Change.CreateRideSeries.Failure
                        }
                    }
                }

                // A fire-and-forget effect that feeds no change back into the knot.
                effect<Action.SendRideSeriesCreationNotification> { action ->
                    rideSeriesNotifier.notify(action.rideSeriesId)
                }
            }
        }
    }

    /**
     * Connectivity errors get the generic common error text, while unknown errors carry the error
     * the result already holds.
     */
    private fun FetchResult.toChange(): Change = when (this) {
        is FetchResult.Success -> Change.CreateBooking.Success
        is FetchResult.ConnectivityError -> Change.CreateBooking.Failure(ErrorMessage.fromResource(CommonR.string.ide_errorCommon))
        is FetchResult.UnknownError -> Change.CreateBooking.Failure(error)
    }
}
