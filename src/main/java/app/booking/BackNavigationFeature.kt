package app.booking

import io.reactivex.rxjava3.core.Observable
import app.flow.Feature
import app.flow.util.EventCache
import app.ride.home.CancelRideRequest
import Cf.C
import Cf.s0
import Cf.U
import Cf.u
import ride.BookingStep
import ride.RideRules
import ride.RideState

/**
 * Handles back presses in booking by stepping back, cancelling the ride request or signalling the
 * error stream, and reports whether back leads to an earlier step.
 */
class BackNavigationFeature(
    private val knot: Knot
) : BackPressHandler, PlanActions, ErrorSource, Feature<Knot>, BackButtonActions {

    // Whether a back press leads to an earlier booking step
    private val states = knot.state.U { state ->
        when (state) {
            is RideState.OtherChangeEvent -> {
                // A back press here only triggers Refresh, so no earlier step is reported.
                false
            }
            is RideState.PaymentSelectionLoaded -> {
                val see = BookingSupport.ProductPayloadMapper.previousStep(state.step)
                if (see == null) {
                    false
                } else {
                    when (state.step) {
                        is BookingStep.ProductSelection -> false
                        else -> true
                    }
                }
            }
        }
    }.u()

    private sealed class Action {
        data object BackButtonClicked : Action()
    }

    override fun onBackPressed() {
        // The press goes through the knot as a change so that the reducer in attach decides the
        // outcome from the current state.
        knot.change().accept(BackNavigationFeature.Action.BackButtonClicked)
    }

    /**
     * Created before attach, so observeError can be subscribed to before any refresh happens.
     */
    private val cache = EventCache.create()
    private val effects: Observable<Unit> = cache.observe()

    override fun observePlan(): Observable<Boolean> {
        return states
    }

    override fun observeError(): Observable<Unit> = effects

    override fun onBackButtonClicked() = onBackPressed()

    override fun register(knot: Knot) {
        knot.registerPrime {
            changes {
                reduce(BackNavigationFeature.Action.BackButtonClicked::class) {
                    val state = this
                    if (state is RideState.OtherChangeEvent) {
                        withAction(state, Refresh)
                    } else {
                        // RideState has only these two cases, as the exhaustive when in states
                        // shows, so this cast holds.
                        state as RideState.PaymentSelectionLoaded
                        val see = BookingSupport.ProductPayloadMapper.previousStep(state.step)
                        if (see == null) {
                            // With no earlier step, back press signals the error stream through
                            // Refresh.
                            withAction(state, Refresh)
                        } else {
                            when {
                                // This step goes back without cancelling anything.
                                state.step is BookingStep.ProductSelection -> {
                                    only(
                                        state = state.copy(
                                            step = see
                                        )
                                    )
                                }
                                // The created ride's offers go back to the step it was created from, and the ride is
                                // cancelled at the version of its last update.
                                state.settings.flow.paymentFirst && state.step is BookingStep.StepState.ActiveStep -> {
                                    val aStepState = state.step as BookingStep.StepState.ActiveStep
                                    withAction( // Invalidates the ride request when going back
                                        state = state.copy(
                                            step = see
                                        ),
                                        actions = CancelRideRequest(
                                            rideId = aStepState.rideId,
                                            product = aStepState.product.id,
                                            rideVersion = aStepState.offers.rideVersion
                                        )
                                    )
                                }
                                // A created ride, or the picked offer of one, waits for its first update, which gives its
                                // version and moves it to its payment (RideStateReducer); from there a back press cancels it.
                                state.step is BookingStep.BookingStepLoaded.Selected -> {
                                    only(state = state)
                                }
                                // The created ride at its payment is cancelled at the version of its last update, and
                                // the booking goes back to the step the ride was created from; when payment comes first,
                                // only a ride still active is cancelled (one already cancelled goes back through else).
                                state.step is BookingStep.Loaded.PaymentStep && (!state.settings.flow.paymentFirst ||
                                    RideRules.isActive((state.step as BookingStep.Loaded.PaymentStep).stage.status)) -> {
                                    val aStepState = state.step as BookingStep.Loaded.PaymentStep
                                    withAction( // Invalidates the ride request when going back
                                        state.copy(
                                            step = see
                                        ),
                                        actions = CancelRideRequest(
                                            rideId = aStepState.ride.id,
                                            product =aStepState.product.id,
                                            rideVersion = aStepState.stage.rideVersion
                                        )
                                    )
                                }
                                else -> {
                                    val step = state.step
                                    // A locked details step stays put even though an earlier step
                                    // exists.
                                    if (step is BookingStep.Options && step.isLoading) {
                                        only(state = state)
                                    } else {
                                        only(state = state.copy(step = see))
                                    }
                                }
                            }
                        }
                    }
                }
            }
            actions {
                // Signals the error stream on each refresh and emits no changes
                perform<Refresh> {
                    // Each Refresh emits exactly one Unit to observers of observeError.
                    C {
                        cache.accept(Unit)
                    }.s0 { Observable.empty() }
                }
            }
        }
    }
}
