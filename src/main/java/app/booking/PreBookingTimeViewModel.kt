/*
 * Drives the time-selection step of booking through the knot. Two streams tell the UI which
 * booking modes the product allows and whether a valid time is set. A pre-booking click goes
 * PreBookingClicked, then reducer, then NavigateToPreBookingTime effect, then perform builds the
 * picker config, then the NavigateToPreBookingTime action, then reducer stores the config.
 * Confirming stores an ad-hoc time instead. register must run on the knot before any of these
 * actions are accepted.
 */
package app.booking

import app.booking.actions.ConfigureTimePickerAction as Builder
import app.booking.state.ProductPayloadMapper
import app.booking.state.toResolvable
import app.booking.time.BookingTime
import app.flow.Feature
import app.ride.state.PreBookingConfig
import ride.RideState
import reactive.Observable
import com.dormeria.lib.api.models.ApiProduct
import de.halfbit.knot3.PrimeBuilder

internal class PreBookingTimeViewModel(
    private val knot: Knot,
    private val configureTimePickerAction: Builder
) : PreBookingTimeContent, Feature<Knot> {

    /**
     * Only loaded states count; other states emit nothing. If both product flags are false, error
     * throws IllegalStateException inside map.
     */
    override val bookabilityModes: Observable<BookabilityMode> =
        knot
            .state
            .ofType<PaymentSelectionLoaded>()
            .map { state ->
                val adHocBookable = state.product.b
                val preBookable = state.product.t
                when {
                    adHocBookable && preBookable -> BookabilityMode.AdHocAndPreBook
                    preBookable -> BookabilityMode.PreBookOnly
                    adHocBookable -> BookabilityMode.AdHocOnly
                    else -> error("Unsupported time selection state: adHocBookable: $adHocBookable, preBookable: $preBookable")
                }
            }
            .distinctUntilChanged()

    /**
     * Delegates the validity check for the current step to ProductPayloadMapper; repeated equal
     * answers are dropped.
     */
    override val hasSelectedTime: Observable<Boolean> =
        knot
            .state
            .ofType<PaymentSelectionLoaded>()
            .map { state -> ProductPayloadMapper.hasValidBookingTime(state.step) }
            .distinctUntilChanged()

    override fun onPreBookingClicked() {
        knot.input().accept(PreBookingAction.PreBookingClicked)
    }

    /**
     * Confirming here always means ad hoc; a pre-booked time goes through the picker instead.
     */
    override fun onConfirmClicked() {
        knot.input().accept(PreBookingAction.ConfirmTime(bookingTime = BookingTime.AdHoc))
    }

    /**
     * The knot parameter shadows the constructor field; reducers and the effect mapping are
     * registered on the one passed in.
     */
    override fun register(knot: Knot) {
        knot.registerPrime {
            changes {
                registerReducers()
            }
            actions {
                // Feeds the effect back as an action, so building the config stays out of the
                // reducer.
                perform<PreBookingEffect.NavigateToPreBookingTime> {
                    map { effect ->
                        PreBookingAction.NavigateToPreBookingTime(
                            config = configureTimePickerAction.build(
                                product = effect.product,
                                bookingTime = effect.currentBookingTime,
                                rideSeries = effect.rideSeries
                            )
                        )
                    }
                }
            }
        }
    }

    private fun PrimeBuilder.ChangesBuilder<RideState, Any, Any>.registerReducers() {
        // Valid only while loaded with a time-selection step; otherwise unhandled is called.
        // Clearing preBookingConfig keeps an earlier picker config from outliving the ad-hoc
        // choice.
        reduce<PreBookingAction.ConfirmTime> { change ->
            val loadedState = this as? PaymentSelectionLoaded ?: unhandled(this, change)
            val timeSelectionState = loadedState.step as? TimeSelectionStep ?: unhandled(this, change)

            update(
                loadedState.copy(
                    step = timeSelectionState.copy(
                        bookingTime = change.bookingTime.toResolvable(),
                        preBookingConfig = null
                    )
                )
            )
        }

        // Leaves the state unchanged and only emits the effect. currentBookingTime is null when no
        // time has been chosen yet.
        reduce<PreBookingAction.PreBookingClicked> { change ->
            val loadedState = this as? PaymentSelectionLoaded ?: unhandled(this, change)
            val timeSelectionState = loadedState.step as? TimeSelectionStep ?: unhandled(this, change)

            emit(
                this,
                PreBookingEffect.NavigateToPreBookingTime(
                    product = loadedState.product,
                    currentBookingTime = timeSelectionState.bookingTime?.value,
                    rideSeries = timeSelectionState.rideSeries
                )
            )
        }

        // This arrives after the effect round trip, so if the step has left time selection
        // meanwhile, unhandled is hit.
        reduce<PreBookingAction.NavigateToPreBookingTime> { change ->
            val loadedState = this as? PaymentSelectionLoaded ?: unhandled(this, change)
            val timeSelectionState = loadedState.step as? TimeSelectionStep ?: unhandled(this, change)

            // This only stores the config: withConfig turns the step into the pre-booking step
            // that carries it.
            update(
                loadedState.copy(
                    step = ProductPayloadMapper.withConfig(
                        timeSelectionState,
                        change.config
                    )
                )
            )
        }
    }

    /**
     * Private, so only this class can put these changes into the knot.
     */
    private sealed class PreBookingAction {
        data object PreBookingClicked : PreBookingAction()
        data class NavigateToPreBookingTime(val config: PreBookingConfig) : PreBookingAction()
        data class ConfirmTime(val bookingTime: BookingTime) : PreBookingAction()
    }

    private sealed class PreBookingEffect {
        data class NavigateToPreBookingTime(
            val product: ApiProduct,
            val currentBookingTime: BookingTime?,
            val rideSeries: RideSeries?
        ) : PreBookingEffect()
    }
}
