/*
 * Takes the knot's RideState stream, keyed on PaymentSelectionLoaded states, and for each
 * qualifying step builds one verification Maybe from a booking-time check, an area check, a
 * destination check and a ride inquiry, joined with q. The result is held back by a 500 ms timer
 * on waitScheduler before it reaches the knot. Three reducers turn each BookingOutcome back into
 * state: a successful inquiry advances the step through updateStep, and failures send the user
 * back to the step that failed. Assistance content goes out through notificationSender, while
 * verification messages go to snackbarEventQueue.
 */
package app.booking

import de.halfbit.knot3.CompositeKnot
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.MaybeSource
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.functions.BiFunction
import app.booking.actions.AreaCenter
import app.booking.actions.Filter
import app.booking.actions.Locator
import app.booking.actions.PrebookingValidator
import app.booking.actions.PrebookingValidator.BookingCheckResult
import app.booking.actions.Saver
import app.booking.actions.SummaryTypes
import app.di4.StringResIds
import app.flow.Feature
import com.dormeria.lib.api.models.ApiArea
import com.dormeria.lib.api.models.ApiProduct
import com.dormeria.lib.api.models.PassengerApiArea
import resources.StringResources
import geo.GeoPoint
import location.SettingValue
import location.UserLocation
import text.ErrorMessage
import notification.Notification
import notification.NotificationSender
import product.ProductEquality
import result.Result as ApiResult
import booking.BookingConstraints
import selection.Resolvable
import app.flow.util.DialogEvents
import state.Assistance
import app.booking.model.BookingOptions
import ride.BookingStep
import state.InquiryStep
import ride.RideState
import state.selected
import state.suggested
import state.value
import steps.ProductPayloadMapper
import steps.backToDestination
import steps.backToOrigin
import steps.backToTime
import steps.hasResolved
import steps.resetInquiry
import steps.resolvable
import time.display.TimeFormatter
import java.util.UUID
import java.util.concurrent.TimeUnit
import Bf.a
import Bf.b
import Bf.c
import Bf.d
import Bf.j
import Cf.a0
import Cf.c
import Cf.q
import Cf.v
import Cf.G
import Cf.v0

/**
 * Verifies the steps of the ride booking flow and inquires a ride once a step is ready for it.
 */
class ElreVoStateMachine(
    private val inquireRideAction: SummaryTypes,
    private val areasContainPointAction: Filter,
    private val findCenterOfAreaAction: AreaCenter,
    private val createBookingOptionsAction: Saver,
    private val validateBookingTimeAction: PrebookingValidator,
    private val computeOffsetPointInsideAreaAction: Locator,
    private val notificationSender: NotificationSender,
    private val timeFormatter: TimeFormatter,
    private val snackbarEventQueue: DialogEvents,
    private val waitScheduler: Scheduler
) : Feature<CompositeKnot<RideState>> {

    /**
     * Registers both halves with the knot: the nested j/c/b block turns states into BookingOutcome
     * values, and the second b block reduces those outcomes back into RideState.
     */
    override fun register(knot: CompositeKnot<RideState>) {
        knot.j {
            c {
                b {
                    // The comparison lambda relies on && binding tighter than ||. Two states match
                    // when both steps are InquirySteps with the same product and the same step, or
                    // when either step is not an InquiryStep and the steps are the same. For
                    // example, two identical inquiry steps with different products do not match.
                    knot.state
                        .a0(RideState.PaymentSelectionLoaded::class.java)
                        .v { a, b ->
                            a.step is InquiryStep && b.step is InquiryStep &&
                                ProductEquality.areSame(a.product, b.product) && isSameStep(a.step, b.step) ||
                                (a.step !is InquiryStep || b.step !is InquiryStep) && isSameStep(a.step, b.step)
                        }
                        .G { isReadyForInquiry(it.step) }
                        .v0 { state ->
                            val verification = validateBookingTime(state.step, state.product)
                                .q(checkArea(state))
                                .q(checkDestination(state))
                                .q(requestBookingOptions(state.step, state.product))
                            // The outcome is emitted no earlier than this timer fires.
                            val timer = Maybe.timer(500L, TimeUnit.MILLISECONDS, waitScheduler)
                            // Maybe.zip emits only when both sources emit. If every verification
                            // completes empty, the zip completes without an outcome even after the
                            // timer fires, and the state is left unchanged.
                            Maybe.zip(
                                verification,
                                timer,
                                BiFunction<BookingOutcome, Long, BookingOutcome> { outcome, _ -> outcome }
                            )
                        }
                }
            }
            b {
                // Moves the step forward with the inquiry's data, but only if the request that was
                // inquired still fits the current step.
                c(BookingOutcome.InquirySuccess::class) { change ->
                    when (this) {
                        is RideState.Initializing -> d(this, change)
                        is RideState.PaymentSelectionLoaded -> {
                            // An INFO notification is sent only when the inquiry carries
                            // assistance content.
                            change.inquiry.assistance?.let {
                                notificationSender.send(createNotification(it, Notification.NotificationType.INFO))
                            }
                            // The product's area is replaced by the inquiry's area when one is
                            // returned. The camera centre is the preferred pickup point, and zoom
                            // is passed as the step's zoom.
                            val updatedStep = updateStep(
                                step,
                                change.request,
                                product.area.copy(area = change.inquiry.area ?: product.area.area),
                                camera.center,
                                change.inquiry.constraints,
                                change.initialBookingOptions,
                                zoom
                            )
                            // updateStep returns null when the step type or its values no longer
                            // match the request. In that case the inquiry is reset instead of
                            // advancing a stale step.
                            a(copy(step = updatedStep ?: resetInquiry(step)))
                        }
                    }
                }
                c(BookingOutcome.InquiryFailure::class) { change ->
                    when (this) {
                        is RideState.Initializing -> d(this, change)
                        is RideState.PaymentSelectionLoaded -> {
                            // The warning is sent even when assistance is null. createNotification
                            // then fills in an empty title and the generic error body.
                            notificationSender.send(
                                createNotification(change.assistance, Notification.NotificationType.WARNING)
                            )
                            // Both time roles go back to the time step. Roles not listed here are
                            // handed to d together with the state and change.
                            val newStep = when (step.role) {
                                BookingStep.StepRole.TIME -> backToTime(step)
                                BookingStep.StepRole.PREBOOKING_TIME -> backToTime(step)
                                BookingStep.StepRole.ORIGIN -> backToOrigin(step)
                                BookingStep.StepRole.DESTINATION -> backToDestination(step)
                                else -> d(this, change)
                            }
                            a(copy(step = newStep))
                        }
                    }
                }
                c(BookingOutcome.VerificationError::class) { change ->
                    when (this) {
                        is RideState.Initializing -> d(this, change)
                        is RideState.PaymentSelectionLoaded -> {
                            // The message is queued for the snackbar before the step changes,
                            // whichever role failed.
                            snackbarEventQueue.accept(change.message)
                            // This when is used as an expression without else, so it must cover
                            // every StepRole. A new role needs its own branch here.
                            // PRODUCT_SELECTION keeps the current step, and every role after
                            // DESTINATION returns to the destination step.
                            val newStep = when (change.invalidStep) {
                                BookingStep.StepRole.PRODUCT_SELECTION -> step
                                BookingStep.StepRole.TIME -> backToTime(step)
                                BookingStep.StepRole.PREBOOKING_TIME -> backToTime(step)
                                BookingStep.StepRole.ORIGIN -> backToOrigin(step)
                                BookingStep.StepRole.DESTINATION -> backToDestination(step)
                                BookingStep.StepRole.OPTIONS -> backToDestination(step)
                                BookingStep.StepRole.OFFERS -> backToDestination(step)
                                BookingStep.StepRole.BOOKING -> backToDestination(step)
                            }
                            a(copy(step = newStep))
                        }
                    }
                }
            }
        }
    }

    /**
     * fromCallable defers the check until subscription. A null result from areaMismatchError
     * completes the Maybe empty instead of emitting.
     */
    private fun checkArea(state: RideState.PaymentSelectionLoaded): Maybe<BookingOutcome> {
        return Maybe.fromCallable { areaMismatchError(state) }
    }

    private fun areaMismatchError(state: RideState.PaymentSelectionLoaded): BookingOutcome? {
        // Only Origin and Destination steps are checked. Their point is tested against the step's
        // own area plus the product's additional area, with null areas dropped from the list.
        val noError = when (val step = state.step) {
            is BookingStep.ProductSelection, is BookingStep.PrebookingTime, is BookingStep.Time -> true
            is BookingStep.Origin -> areasContainPointAction.accepts(
                value(step.origin).point,
                listOfNotNull(step.originArea.area, state.product.additionalArea?.area)
            )
            is BookingStep.Destination -> areasContainPointAction.accepts(
                value(step.destination).point,
                listOfNotNull(step.destinationArea.area, state.product.additionalArea?.area)
            )
            is BookingStep.Options, is BookingStep.Offers, is BookingStep.Booking -> true
        }
        if (noError) return null

        // This is reached only for Origin or Destination, because every other step set noError to
        // true above, so the error branch cannot be reached from here.
        val resId = when (val step = state.step) {
            is BookingStep.Origin -> StringResIds.origin_outside_area
            is BookingStep.Destination -> StringResIds.destination_outside_area
            is BookingStep.ProductSelection, is BookingStep.PrebookingTime, is BookingStep.Time,
            is BookingStep.Options, is BookingStep.Offers, is BookingStep.Booking ->
                error("Step may not have an invalid area: ${step.role}")
        }
        // The error is tagged with the current step's role, which the reducer maps to backToOrigin
        // or backToDestination.
        return BookingOutcome.VerificationError(ErrorMessage.fromResource(resId), state.step.role)
    }

    /** Reports invalid destination selection through the booking verification outcome. */
    private fun checkDestination(state: RideState.PaymentSelectionLoaded): Maybe<BookingOutcome> {
        return Maybe.fromCallable { destinationError(state) }
    }

    /**
     * Only reports when the state is resolved and the step has a destination
     * that is not a location with an address.
     */
    private fun destinationError(state: RideState.PaymentSelectionLoaded): BookingOutcome? {
        if (!state.hasResolved()) return null
        val setting = state.step.getSettingOrNull() ?: return null
        // The safe cast yields null for any setting that is not SettingValue.Location, so a
        // non-location setting also counts as invalid, the same as a location without an address.
        val isInvalid = (setting as? SettingValue.Location)?.address == null
        if (!isInvalid) return null
        // The role is always DESTINATION, whatever the current step is, so the reducer returns to
        // the destination step.
        return BookingOutcome.VerificationError(
            ErrorMessage.fromResource(StringResIds.destination_incomplete),
            BookingStep.StepRole.DESTINATION
        )
    }

    /**
     * Returns the user's known location if it lies inside the area; otherwise the area's center.
     */
    private fun findPickupPoint(location: UserLocation, area: ApiArea): GeoPoint {
        return when (location) {
            is UserLocation.Known -> {
                val current = location.point
                // The user's point is tested against this single area only, not against the
                // product's additional area.
                val containsCurrent = areasContainPointAction.accepts(current, listOf(area))
                if (containsCurrent) current else findCenterOfAreaAction.center(area)
            }
            is UserLocation.Unknown -> findCenterOfAreaAction.center(area)
        }
    }

    /**
     * If the point is inside the area, it is used as selected pickup; otherwise a suggested pickup is used.
     */
    private fun buildPickupPoint(point: GeoPoint?, location: UserLocation, area: PassengerApiArea): Resolvable.Resolved {
        // A null point goes straight to the fallback pickup. A point outside the area also falls
        // back, first to the user's location and then to the area's centre.
        val resolved =
            if (point != null && areasContainPointAction.accepts(point, listOf(area.area))) {
                selected(ProductPayloadMapper.toLocation(point))
            } else {
                suggested(ProductPayloadMapper.toLocation(findPickupPoint(location, area.area)))
            }
        return Resolvable.Resolved(resolved)
    }

    /**
     * Validates the booking time of the step against the product.
     */
    private fun validateBookingTime(v: BookingStep, product: ApiProduct): Maybe<BookingOutcome> {
        // A step with no booking time yields an empty Maybe, which means there is no time error to
        // report.
        val bookingTime = getStateValue(v) ?: return Maybe.empty()
        val result = validateBookingTimeAction.check(bookingTime, product)
        // Ok maps to null, and each failure kind maps to its own message resource.
        val errorId = when (result) {
            BookingCheckResult.Ok -> null
            is BookingCheckResult.BookingFailure -> when (result) {
                BookingCheckResult.BookingFailure.AdHocNotPossible -> StringResIds.ad_hoc_not_possible
                BookingCheckResult.BookingFailure.PrebookingNotPossible -> StringResIds.prebooking_not_possible
                BookingCheckResult.BookingFailure.InPast -> StringResIds.time_in_past
                BookingCheckResult.BookingFailure.TooEarly -> StringResIds.time_too_early
                BookingCheckResult.BookingFailure.TooLate -> StringResIds.time_too_late
            }
        }
        if (errorId == null) return Maybe.empty()
        // The role is TIME even for prebooking steps. The VerificationError reducer sends both
        // TIME and PREBOOKING_TIME back through backToTime.
        return Maybe.just(BookingOutcome.VerificationError(ErrorMessage.fromResource(errorId), BookingStep.StepRole.TIME))
    }

    /**
     * Each call gets a fresh random UUID, so repeated assistance produces separate notifications.
     * A null assistance gives an empty title and the generic error body. A URL, when present,
     * becomes an OpenUrl action.
     */
    private fun createNotification(a: Assistance?, b: Notification.NotificationType): Notification {
        val id = UUID.randomUUID().toString()
        val titleText = a?.title ?: ""
        val titleMsg = ErrorMessage.fromText(titleText)
        val bodyMsg = a?.body?.let { ErrorMessage.fromText(it) }
            ?: ErrorMessage.fromResource(StringResources.generic_error)
        val link = a?.url
        val action =
            if (link != null) Notification.NotificationAction.OpenUrl(link) else null
        return Notification(id, b, titleMsg, bodyMsg, false, action)
    }

    /**
     * Defers the ride inquiry for the step until subscription.
     */
    private fun requestBookingOptions(step: BookingStep, product: ApiProduct): Maybe<BookingOutcome> {
        // Maybe.defer means the network inquiry is started on subscription, not when the
        // verification chain is assembled inside the v0 lambda.
        return Maybe.defer { requestBookingOptionsFor(step, product) }
    }

    /**
     * Inquires the ride for the step's request, creates the initial booking options from the
     * inquiry's constraints, and maps inquiry failures to outcomes.
     */
    private fun requestBookingOptionsFor(step: BookingStep, product: ApiProduct): MaybeSource<BookingOutcome> {
        // Steps that yield no inquiry request complete empty, so no inquiry outcome is produced
        // for them.
        val request = inquiryRequestOrNull(step)
        return if (request != null) {
            ug.i_2.b(mg.a0_2.d()) {
                when (val response = inquireRideAction.inquire(product, request)) {
                    is ApiResult.Success -> {
                        val inquiry = response.value
                        val constraints = inquiry.constraints
                        // Initial booking options are created only when the inquiry returns
                        // constraints. Otherwise they stay null, and applyBookingUpdate will then
                        // refuse to advance.
                        val options =
                            if (constraints == null) null else createBookingOptionsAction.create(constraints)
                        BookingOutcome.InquirySuccess(request, inquiry, options)
                    }
                    is ApiResult.Failure -> {
                        // The role that failed comes from the kind of request, not from the
                        // current step. The reducer uses it to pick the step to go back to.
                        val role = when (request) {
                            is SummaryTypes.Summary.Time -> BookingStep.StepRole.TIME
                            is SummaryTypes.Summary.Origin -> BookingStep.StepRole.ORIGIN
                            is SummaryTypes.Summary.Destination -> BookingStep.StepRole.DESTINATION
                        }
                        // Assistance-only failures become InquiryFailure, which leads to a
                        // notification. Errors and unspecified results become VerificationError,
                        // with a fallback message when none is supplied.
                        when (val failure = response.error) {
                            is SummaryTypes.InquiryResult.AssistanceOnly ->
                                BookingOutcome.InquiryFailure(failure.assistance)
                            is SummaryTypes.InquiryResult.Error -> BookingOutcome.VerificationError(
                                failure.message ?: ErrorMessage.fromResource(StringResources.generic_error),
                                role
                            )
                            SummaryTypes.InquiryResult.Unspecified -> BookingOutcome.VerificationError(
                                ErrorMessage.fromResource(StringResources.inquiry_unavailable),
                                role
                            )
                        }
                    }
                }
            }
        } else {
            Maybe.empty()
        }
    }

    /**
     * Turns a Destination step into Options only when time, origin and destination still equal the
     * inquired request and both constraints and options exist.
     */
    private fun applyBookingUpdate(
        b: BookingStep.Destination,
        a: SummaryTypes.Summary.Destination,
        area: PassengerApiArea,
        constraints: BookingConstraints?,
        c: BookingOptions?
    ): BookingStep? {
        if (b.time == a.time && b.origin == a.origin && value(b.destination) == a.destination &&
            constraints != null && c != null
        ) {
            // The camera location is placed between origin and destination at the step's current
            // zoom.
            val location = ProductPayloadMapper.locationBetween(a.origin.point, a.destination.point, b.zoom)
            // Booking options already on the step win over the freshly created ones.
            return BookingStep.Options(
                b.time,
                b.origin,
                a.destination,
                b.bookingOptions ?: c,
                constraints,
                b.originArea,
                area,
                b.zoom,
                false,
                location,
                b.details,
                b.product, rideSeries = b.rideSeries
            )
        }
        // A null result makes the success reducer call resetInquiry.
        return null
    }

    private fun applyInquiryUpdate(
        e: BookingStep.Origin,
        b: SummaryTypes.Summary.Origin,
        area: PassengerApiArea
    ): BookingStep? {
        // An Origin step advances only when its time and resolved origin equal the request.
        if (e.time == b.time && value(e.origin) == b.origin) {
            // An existing destination is kept. Otherwise a suggested destination is placed at a
            // point computed inside the inquired area, offset from the origin.
            return BookingStep.Destination(
                e.time,
                b.origin,
                e.destination ?: resolvable(
                    suggested(
                        ProductPayloadMapper.toLocation(
                            computeOffsetPointInsideAreaAction.locate(value(e.origin).point, area.area)
                        )
                    )
                ),
                e.bookingOptions,
                e.zoom,
                e.originArea,
                area,
                e.details,
                e.product, e.rideSeries
            )
        }
        return null
    }

    private fun applyWaitingUpdate(
        f: BookingStep.Time,
        c: SummaryTypes.Summary.Time,
        area: PassengerApiArea,
        la: GeoPoint?,
        f2: Float
    ): BookingStep? {
        // The time chosen on the step must equal the inquired time. Otherwise null is returned and
        // the reducer resets the inquiry.
        if (f.time?.value != c.time) return null
        // The camera centre (la) is preferred as the pickup. An origin already on the step still
        // takes precedence over it below.
        val pickup = buildPickupPoint(la, f.userLocation, area)
        return BookingStep.Origin(
            c.time,
            f.origin ?: pickup,
            f.destination,
            f.bookingOptions,
            f2,
            area,
            f.details,
            f.product, f.rideSeries
        )
    }

    private fun applyNewPickup(
        h: BookingStep.PrebookingTime,
        c: SummaryTypes.Summary.Time,
        area: PassengerApiArea,
        la: GeoPoint?,
        f2: Float
    ): BookingStep? {
        // Same rule as for the Time step: a prebooking step only advances when its chosen time
        // equals the inquired one.
        if (h.time?.value != c.time) return null
        val pickup = buildPickupPoint(la, h.userLocation, area)
        return BookingStep.Origin(
            c.time,
            h.origin ?: pickup,
            h.destination,
            h.bookingOptions,
            f2,
            area,
            h.details,
            h.product, h.rideSeries
        )
    }

    /** Advances the step when the inquired request still matches it; null otherwise. */
    private fun updateStep(
        v: BookingStep,
        c: SummaryTypes.Summary,
        area: PassengerApiArea,
        la: GeoPoint?,
        a: BookingConstraints?,
        c2: BookingOptions?,
        f2: Float
    ): BookingStep? {
        // Each step type is paired with its matching request type. For example, if the step has
        // already moved to Origin while a Time inquiry was in flight, no branch matches and null
        // is returned.
        return when {
            v is BookingStep.PrebookingTime && c is SummaryTypes.Summary.Time -> applyNewPickup(v, c, area, la, f2)
            v is BookingStep.Time && c is SummaryTypes.Summary.Time -> applyWaitingUpdate(v, c, area, la, f2)
            v is BookingStep.Origin && c is SummaryTypes.Summary.Origin -> applyInquiryUpdate(v, c, area)
            v is BookingStep.Destination && c is SummaryTypes.Summary.Destination -> applyBookingUpdate(v, c, area, a, c2)
            else -> null
        }
    }

    // ── Inner types ──

    private sealed class BookingOutcome {
        /**
         * Carries the inquired request so the reducer can check it against the current step, along
         * with the inquiry and optional initial booking options.
         */
        data class InquirySuccess(val request: SummaryTypes.Summary, val inquiry: SummaryTypes.Inquiry, val initialBookingOptions: BookingOptions?) : BookingOutcome()
        /**
         * Assistance may be null; the reducer still sends a warning notification.
         */
        data class InquiryFailure(val assistance: Assistance?) : BookingOutcome()
        /**
         * invalidStep decides which step the VerificationError reducer returns to.
         */
        data class VerificationError(val message: ErrorMessage, val invalidStep: BookingStep.StepRole) : BookingOutcome()
    }
}
