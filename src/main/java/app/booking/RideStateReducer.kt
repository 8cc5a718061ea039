/*
 * Reduces observed ride updates into the booking step of a loaded payment selection. It also turns
 * a search cancelled during loading into a cancel request that carries the ride's version. The
 * events source watches the knot state and feeds each ride response back as UpdateRide. The
 * UpdateRide reducer either resets the step to a payload plus an area state when shouldUpdate says
 * so, or stores the new ride data in the current step. A CancelSearch action looks up the ride
 * version once and emits CancelSearched, which yields the request only while the step is still
 * Cancelling.
 */
package app.booking

import app.flow.Feature
import app.ride.home.CancelRideRequest
import app.ride.home.CancelSearch
import app.payment.selection.LoginListener
import app.payment.selection.PaymentSelectionMapper
import datasource.RideDataSource
import de.halfbit.knot3.CompositeKnot
import de.halfbit.knot3.Effect
import mapping.ProductPayloadMapper
import mapping.reduceSelection
import ride.BookingStep
import ride.OfferSearch
import ride.OfferedSolution
import ride.OfferedSolutions
import ride.PaymentMethod
import ride.PaymentSelection
import ride.RideData
import ride.RideRules
import ride.RideStage
import ride.RideState

/**
 * [Feature] that keeps the [BookingStep] of [RideState.PaymentSelectionLoaded] in sync with the observed ride.
 *
 * The reducer does not manage the state transition to [RideState.PaymentSelectionLoaded]. It resets the
 * [BookingStep] when the updated [RideData] requires it and otherwise stores the updated [RideData]
 * in the current step.
 */
internal class RideStateReducer(private val rideObserver: RideDataSource) : Feature<CompositeKnot<RideState>> {
    /**
     * Actions reduced by this feature: UpdateRide is produced by the events source from each ride
     * response, and CancelSearched by the CancelSearch handler.
     */
    sealed class Action {
        data class UpdateRide(val rideData: RideData) : Action()

        /** The search cancelled before its ride's first update now has the version to cancel it at. */
        data class CancelSearched(val request: CancelRideRequest) : Action()
    }

    override fun register(knot: CompositeKnot<RideState>) {
        knot.registerPrime<Action, Any> {
            changes {
                // Only RideState.PaymentSelectionLoaded is reduced; any other state returns an
                // effect with the same state and a null action, so nothing changes.
                reduce<Action.UpdateRide> { change ->
                    when (this) {
                        is RideState.PaymentSelectionLoaded -> when (val bookingStep = step) {
                            is BookingStep.BookingStepLoaded.Selected -> when {
                                // A Selected step stores no previous ride data, so null is passed
                                // as old; isSolutionRemoved then returns false, and only the
                                // assigned-ride checks or auto-retry can force the reset.
                                shouldUpdate(
                                    null,
                                    change.rideData,
                                    bookingStep.paymentDetails?.id
                                ) -> {
                                    // On a reset, the step is replaced by the payload built from
                                    // the current step, and the area state derived from the change
                                    // is added to the result.
                                    copy(step = ProductPayloadMapper.payloadOf(step)) +
                                        OfferedAreaMapper.toAreaState(change)
                                }

                                // A ride that has left Pending.Unassigned but offers no solutions
                                // leaves the state untouched.
                                change.rideData.stage !is RideStage.Pending.Unassigned
                                    && change.rideData.offeredSolutions.isEmpty() -> only

                                else -> {
                                    // Keep the selected solution, fall back to the first offered one
                                    val solutionId =
                                        bookingStep.booking.solutionId
                                            ?: change.rideData.offeredSolutions.firstOrNull()?.id

                                    // The chosen solution, or none if no id was found, decides
                                    // through select whether payment selection is offered.
                                    val result = PaymentSelectionMapper.select(
                                        offeredSolution = OfferedSolutions.of(change.rideData, solutionId)
                                    )

                                    // When the selected offer is Available, the area is
                                    // LoginListener and the selection is Available; otherwise no
                                    // area is added and the selection is Unavailable.
                                    val lShouldHideMethods = result is OfferedSolution.Available
                                    val area = if (lShouldHideMethods) LoginListener else null

                                    val available =
                                        if (lShouldHideMethods) PaymentSelection.Available else PaymentSelection.Unavailable

                                    // The step is reduced with the new ride data and availability,
                                    // then its booking's solutionId is set to the id chosen above,
                                    // so a fallback to the first offer is stored in the step.
                                    val newState = bookingStep.reduceSelection(change.rideData, available)

                                    copy(
                                        step = newState.copy(booking = newState.booking.copy(solutionId = solutionId))
                                    ) + area
                                }
                            }

                            is BookingStep.BookingStepLoaded.Inactive -> only

                            is BookingStep.BookingStepLoaded.Active -> {
                                // Active steps keep the previous ride data, so a removed DRT hop
                                // is detectable here. For example, old offers with a DRT hop and
                                // new offers without one, on a ride not Cancelled, trigger a
                                // reset.
                                if (shouldUpdate(
                                        bookingStep.rideData,
                                        change.rideData,
                                        bookingStep.paymentDetails?.id
                                    )
                                ) {
                                    copy(step = ProductPayloadMapper.payloadOf(step)) +
                                        OfferedAreaMapper.toAreaState(change)
                                } else {
                                    // Both Active subtypes simply take the new ride data; the when
                                    // is exhaustive, so a new Active subtype needs its own branch
                                    // here.
                                    val updatedStep = when (bookingStep) {
                                        is BookingStep.BookingStepLoaded.Active.Default ->
                                            bookingStep.copy(rideData = change.rideData)
                                        is BookingStep.BookingStepLoaded.Active.PaymentSelected ->
                                            bookingStep.copy(rideData = change.rideData)
                                    }
                                    copy(step = updatedStep).only
                                }
                            }

                            is BookingStep.StepState.Pending -> {
                                // Pending has no previous ride data, so the removal check cannot
                                // fire; only the assigned-ride and auto-retry checks can reset it.
                                if (shouldUpdate(null, change.rideData, bookingStep.paymentDetails.id)) {
                                    copy(step = ProductPayloadMapper.payloadOf(step)) +
                                        OfferedAreaMapper.toAreaState(change)
                                } else {
                                    // Without a reset, the first ride update turns Pending into
                                    // StepState.Active, carrying over the payment details,
                                    // request, ride ID and product and storing the new ride data.
                                    copy(
                                        step = BookingStep.StepState.Active(
                                            bookingStep.paymentDetails,
                                            step.request,
                                            bookingStep.rideId,
                                            change.rideData,
                                            bookingStep.product
                                        )
                                    ).only
                                }
                            }

                            is BookingStep.StepState.Inactive -> only

                            is BookingStep.StepState.Active -> {
                                // Same rule as for BookingStepLoaded.Active, here with non-null
                                // payment details, comparing the stored ride data against the
                                // update.
                                if (shouldUpdate(
                                        bookingStep.rideData,
                                        change.rideData,
                                        bookingStep.paymentDetails.id
                                    )
                                ) {
                                    copy(step = ProductPayloadMapper.payloadOf(step)) +
                                        OfferedAreaMapper.toAreaState(change)
                                } else {
                                    // The step is rebuilt with the same payment details, request,
                                    // ride ID and product, so only the ride data changes and the
                                    // observed ride ID stays the same.
                                    copy(
                                        step = BookingStep.StepState.Active(
                                            bookingStep.paymentDetails,
                                            step.request,
                                            bookingStep.rideId,
                                            change.rideData,
                                            bookingStep.product
                                        )
                                    ).only
                                }
                            }

                            // The created ride's offers: each update shows the solutions it offers.
                            is BookingStep.StepState.Loading, is BookingStep.StepState.ActiveStep -> copy(
                                step = BookingStep.StepState.ActiveStep(
                                    bookingStep.route,
                                    bookingStep.correlationId,
                                    bookingStep.request,
                                    bookingStep.context,
                                    OfferSearch(bookingStep.rideId, change.rideData.stage, change.rideData.offeredSolutions, change.rideData.rideVersion)
                                )
                            ).only

                            else -> only
                        }

                        else -> Effect.WithAction(this, null)
                    }
                }
                // Only a step still cancelling asks for the cancel, once.
                reduce<Action.CancelSearched> { change ->
                    if (this is RideState.PaymentSelectionLoaded && step is BookingStep.StepState.Cancelling) {
                        // The request is handed on as the effect's action; a state that has
                        // already left Cancelling drops it, so a repeated CancelSearched yields
                        // nothing.
                        Effect.WithAction(this, change.request)
                    } else only
                }
            }
            actions {
                // A search cancelled while loading: the ride's first update gives the version that
                // CancelRideFeature cancels it at.
                perform<CancelSearch> {
                    // switchMap discards a pending lookup when another CancelSearch arrives, so
                    // only the latest one is resolved.
                    switchMap {
                        // take(1) reads the current state once; if it is not a Cancelling step of
                        // a loaded selection, nothing is emitted. The ride is also observed for
                        // just one response, whose version goes into the request.
                        knot.state.take(1)
                            .ofType(RideState.PaymentSelectionLoaded::class.java)
                            .map { it.step }
                            .ofType(BookingStep.StepState.Cancelling::class.java)
                            .switchMap { step ->
                                rideObserver.observeRide(step.rideId).take(1).map { ride ->
                                    Action.CancelSearched(CancelRideRequest(step.rideId, step.product.id, ride.version))
                                }
                            }
                    }
                }
            }
            events {
                source {
                    // A new observation starts only when the step's kind or ride ID changes;
                    // switchMap disposes the previous one, so responses for an old ride never
                    // reach the reducer. Rewrites that keep kind and ride ID, like the reducer's
                    // own, leave the running subscription in place.
                    knot.state
                        .ofType(RideState.PaymentSelectionLoaded::class.java)
                        .filter { it.step is BookingStep.BookingStepLoaded || it.step is BookingStep.StepState }
                        .distinctUntilChanged { oldState, newState ->
                            oldState.step.kind == newState.step.kind
                                && oldState.step.extractRideId() == newState.step.extractRideId()
                        }
                        .map { it.product to it.step.extractRideId() }
                        .switchMap { (product, rideId) ->
                            requireNotNull(rideId) { "Cannot observe ride because ride ID is null - an unexpected value" }
                            // Each response is mapped into UpdateRide using the product captured
                            // when this subscription started, not the product of later states.
                            rideObserver.observeRide(rideId)
                                .map { rideResponse ->
                                    Action.UpdateRide(PaymentSelectionMapper.toRideData(rideResponse, product))
                                }
                        }
                }
            }
        }
    }

    /**
     * Reads the ride ID from the booking for BookingStepLoaded and from the step itself for
     * StepState; every other step yields null.
     */
    private fun BookingStep.extractRideId(): String? = when (this) {
        is BookingStep.BookingStepLoaded -> booking.rideId
        is BookingStep.StepState -> rideId
        else -> null
    }

    /**
     * True for an Assigned ride whose offers contain no DRT hop, when RideRules allows a retry for
     * the payment method; a null method is passed to RideRules as is.
     */
    private fun canAutoRetry(new: RideData, paymentMethod: PaymentMethod?): Boolean = new.stage is RideStage.Assigned
        && !new.offeredSolutions.hasDrtHop()
        && RideRules.canRetry(paymentMethod)

    /**
     * True when the ride is Assigned and its offers are empty or contain a DRT hop.
     */
    private fun isUnassigned(new: RideData): Boolean = new.stage is RideStage.Assigned
        && new.offeredSolutions.let { solutions ->
        solutions.isEmpty() || solutions.hasDrtHop()
    }

    private fun isSolutionRemoved(old: RideData?, new: RideData): Boolean {
        // A Cancelled ride never counts as a removal. Otherwise the result is true only when the
        // old offers had a DRT hop and the new ones do not; a null old gives false.
        return if (new.stage == RideStage.Cancelled) false
        else {
            val oldContainsRideshare =
                old?.offeredSolutions?.hasDrtHop() ?: false
            val unexpectedContainsRideshare =
                new.offeredSolutions.hasDrtHop()
            oldContainsRideshare && !unexpectedContainsRideshare
        }
    }

    /**
     * Checks whether the updated [new] ride data requires the booking step to be reset.
     *
     * @return true if the booking step has to be reset
     */
    private fun shouldUpdate(old: RideData?, new: RideData, paymentMethod: PaymentMethod?) =
        isUnassigned(new)
            || isSolutionRemoved(old, new)
            || canAutoRetry(new, paymentMethod)
}
