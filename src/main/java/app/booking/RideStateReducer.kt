package app.booking

import app.flow.Feature
import app.booking.BookingSupport.ProductPayloadMapper
import app.booking.model.RideStatus as RideStage
import app.paymentmethod.PaymentMethod
import app.ride.RideDataSource
import de.halfbit.knot3.CompositeKnot
import de.halfbit.knot3.Effect
import ride.BookingStep
import ride.BookingStep.Stage as RideData
import ride.RideState

/**
 * [Feature] that keeps the [BookingStep] of [RideState.PaymentSelectionLoaded] in sync with the observed ride.
 *
 * The reducer does not manage the state transition to [RideState.PaymentSelectionLoaded]. It resets the
 * [BookingStep] when the updated [RideData] requires it and otherwise stores the updated [RideData]
 * in the current step.
 */
internal class RideStateReducer(private val rideObserver: RideDataSource) : Feature<CompositeKnot<RideState>> {
    sealed class Action {
        data class UpdateRide(val rideData: RideData) : Action()
    }

    override fun register(knot: CompositeKnot<RideState>) {
        knot.registerPrime<Action, Any> {
            changes {
                reduce<Action.UpdateRide> { change ->
                    when (this) {
                        is RideState.PaymentSelectionLoaded -> when (val bookingStep = step) {
                            is BookingStep.Loaded.PaymentStep.Present -> when {
                                // With a null old ride, isSolutionRemoved is always false, so only
                                // isUnassigned or canAutoRetry can reset a Selected step.
                                shouldUpdate(
                                    null,
                                    change.rideData,
                                    bookingStep.paymentDetails?.id
                                ) -> {
                                    // Reset: the step is replaced by the step the ride was created from.
                                    copy(step = ProductPayloadMapper.payloadOf(step)).only
                                }

                                // Outside Created, an update with no offered solutions
                                // leaves the state unchanged.
                                change.rideData.stage !is RideStage.Created
                                    && change.rideData.offeredSolutions.isEmpty() -> only

                                else -> {
                                    // Keep the selected solution, fall back to the first offered one
                                    val solutionId =
                                        bookingStep.booking.solutionId
                                            ?: change.rideData.offeredSolutions.firstOrNull()?.id

                                    // solutionId can still be null here, but only when the stage
                                    // is Created, the list is empty and the booking had no solution.
                                    // Storing the chosen solutionId means later updates keep it
                                    // instead of falling back to the first offered one again.
                                    copy(
                                        step = bookingStep.copy(ride = bookingStep.ride.copy(solutionId = solutionId), stage = change.rideData)
                                    ).only
                                }
                            }

                            is BookingStep.Loaded.Loading -> only

                            is BookingStep.Loaded.PaymentStep.Active -> {
                                // Active compares against its stored ride data, so the loss of a
                                // DRT hop can also trigger a reset here.
                                if (shouldUpdate(
                                        bookingStep.stage,
                                        change.rideData,
                                        bookingStep.paymentDetails?.id
                                    )
                                ) {
                                    copy(step = ProductPayloadMapper.payloadOf(step)).only
                                } else {
                                    // Only the ride data is replaced.
                                    val updatedStep = bookingStep.copy(stage = change.rideData)
                                    copy(step = updatedStep).only
                                }
                            }

                            else -> only
                        }

                        else -> Effect.WithAction(this, null)
                    }
                }
            }
            // Re-subscribes only when the step kind or ride ID changes; switchMap then drops the
            // previous ride observation, so updates from an old ride never reach the reducer.
            events {
                source {
                    knot.state
                        .ofType(RideState.PaymentSelectionLoaded::class.java)
                        .filter { it.step is BookingStep.Loaded.PaymentStep }
                        .distinctUntilChanged { oldState, newState ->
                            oldState.step.kind == newState.step.kind
                                && oldState.step.extractRideId() == newState.step.extractRideId()
                        }
                        .map { it.product to it.step.extractRideId() }
                        .switchMap { (product, rideId) ->
                            requireNotNull(rideId) { "Cannot observe ride because ride ID is null - an unexpected value" }
                            // A null ride ID fails the
                            // requireNotNull above and errors this event stream.
                            rideObserver.observe(rideId)
                                .map { rideResponse ->
                                    Action.UpdateRide(PaymentSelectionMapper.toRideData(rideResponse, product))
                                }
                        }
                }
            }
        }
    }

    /**
     * Returns null for other step kinds; the state filter passes only the payment step.
     */
    private fun BookingStep.extractRideId(): String? = when (this) {
        is BookingStep.Loaded.PaymentStep -> booking.rideId
        else -> null
    }

    /**
     * Auto-retry needs an Assigned stage, no DRT hop among the offered solutions, and a payment
     * method that RideRules accepts.
     */
    private fun canAutoRetry(new: RideData, paymentMethod: PaymentMethod?): Boolean = new.stage is RideStage.Booked.Confirmed
        && !new.offeredSolutions.hasDrtHop()
        && RideRules.canRetry(paymentMethod)

    /**
     * True only for an Assigned stage whose offered solutions are empty or contain a DRT hop.
     */
    private fun isUnassigned(new: RideData): Boolean = new.stage is RideStage.Booked.Confirmed
        && new.offeredSolutions.let { solutions ->
        solutions.isEmpty() || solutions.hasDrtHop()
    }

    private fun isSolutionRemoved(old: RideData?, new: RideData): Boolean {
        // A cancelled ride never counts as having lost its solution.
        return if (new.stage == RideStage.Booked.Cancelled) false
        else {
            val oldContainsRideshare =
                old?.offeredSolutions?.hasDrtHop() ?: false
            val unexpectedContainsRideshare =
                new.offeredSolutions.hasDrtHop()
            // True only when the old data had a DRT hop and the new data has none; a null old
            // value gives false.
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
