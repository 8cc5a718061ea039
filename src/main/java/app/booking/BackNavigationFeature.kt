package app.booking

import Cf.o_2
import app.flow.FlowDsl
import app.flow.Feature
import app.flow.util.EventCache
import app.ride.home.CancelRideRequest
import app.ride.home.Refresh
import Cf.C
import Cf.s0

/**
 * Handles back presses in booking by stepping back, cancelling the ride request or signalling the
 * error stream, and reports whether back leads to an earlier step.
 */
class BackNavigationFeature(
    private val knot: FlowDsl.Knot
) : BackPressHandler, PlanActions, ErrorSource, Feature<FlowDsl.Knot> {

    // Whether a back press leads to an earlier booking step
    private val states = knot.state.U { state ->
        when (state) {
            is RideModels.RideState.OtherChangeEvent -> {
                // A back press here only triggers Refresh, so no earlier step is reported.
                false
            }
            is RideModels.RideState.PaymentSelectionLoaded -> {
                val see = BookingSupport.ProductPayloadMapper.previousStep(state.step)
                if (see == null) {
                    false
                } else {
                    when (state.step) {
                        is RideModels.BookingStep.ProductItemPayload -> false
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
    private val effects: o_2<Unit> = cache.observe()

    override fun observePlan(): o_2<Boolean> {
        return states
    }

    override fun observeError(): o_2<Unit> = effects

    override fun register(knot: FlowDsl.Knot) {
        knot.registerPrime {
            changes {
                reduce(BackNavigationFeature.Action.BackButtonClicked::class) {
                    val state = this
                    if (state is RideModels.RideState.OtherChangeEvent) {
                        withAction(state, Refresh)
                    } else {
                        // RideState has only these two cases, as the exhaustive when in states
                        // shows, so this cast holds.
                        state as RideModels.RideState.PaymentSelectionLoaded
                        val see = BookingSupport.ProductPayloadMapper.previousStep(state.step)
                        if (see == null) {
                            // With no earlier step, back press signals the error stream through
                            // Refresh.
                            withAction(state, Refresh)
                        } else {
                            when {
                                // This step goes back without cancelling anything.
                                state.step is RideModels.BookingStep.ProductItemPayload -> {
                                    only(
                                        state = state.copy(
                                            step = see
                                        )
                                    )
                                }
                                // The rebuilt PaymentStep keeps the rider fields and request, and
                                // the request is cancelled with the active product's id.
                                state.settings.flow.paymentFirst && state.step is RideModels.BookingStep.StepState.ActiveStep -> {
                                    val aStepState = state.step as RideModels.BookingStep.StepState.ActiveStep
                                    withAction( // Invalidates the ride request when going back
                                        state = state.copy(
                                            step = RideModels.BookingStep.StepState.PaymentStep (
                                                riderProfileId = aStepState.riderProfileId,
                                                riderTagId = aStepState.riderTagId,
                                                request = aStepState.request,
                                                riderPhone = aStepState.riderPhone
                                            )
                                        ),
                                        actions = CancelRideRequest(
                                            rideId = aStepState.request,
                                            product = aStepState.product.id
                                        )
                                    )
                                }
                                // The payment step is the first step in this flow, so back press
                                // leaves the state unchanged.
                                state.settings.flow.paymentFirst && state.step is RideModels.BookingStep.StepState.PaymentStep -> {
                                    only(state = state)
                                }
                                // A loaded product step is not left by back press when payment
                                // comes later.
                                !state.settings.flow.paymentFirst && state.step is RideModels.BookingStep.ProductStep.BookingStepLoaded -> {
                                    only(state = state)
                                }
                                !state.settings.flow.paymentFirst && state.step is RideModels.BookingStep.ProductStep.Selected -> {
                                    val aStepState = state.step as RideModels.BookingStep.ProductStep.Selected
                                    withAction( // Invalidates the ride request when going back
                                        state.copy(
                                            step = BookingSupport.StateReducer.stepBack(aStepState, aStepState.product, aStepState.paymentMethod)
                                        ),
                                        actions = CancelRideRequest(
                                            rideId = aStepState.booking.request,
                                            product =aStepState.product.id
                                        )
                                    )
                                }
                                // Reached only when paymentFirst is true, because the branch above
                                // takes every other Selected step.
                                state.step is RideModels.BookingStep.ProductStep.Selected && RideModels.RideRules.isActive(
                                    (state.step as? RideModels.BookingStep.ProductStep.Selected)?.ride?.status
                                ) -> {
                                    val aStepState = state.step as RideModels.BookingStep.ProductStep.Selected
                                    withAction( // Invalidates the ride request when going back
                                        state.copy(
                                            step = BookingSupport.StateReducer.stepBack(aStepState, aStepState.product, aStepState.paymentMethod)
                                        ),
                                        actions = CancelRideRequest(
                                            rideId = aStepState.booking.request,
                                            product =aStepState.product.id
                                        )
                                    )
                                }
                                else -> {
                                    val step = state.step
                                    // A locked details step stays put even though an earlier step
                                    // exists.
                                    if (step is RideModels.BookingStep.DetailsStep && step.isLocked) {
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
                    }.s0 { o_2.empty() }
                }
            }
        }
    }
}
