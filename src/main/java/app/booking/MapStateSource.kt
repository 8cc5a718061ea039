/*
 * Derives the map summary's icons from the Knot ride state. The subline, body and footer slots
 * each run the state stream through their own mapper, and then through distinctUntilChanged. Each
 * mapper picks a ServiceType from the booking step of a PaymentSelectionLoaded state and returns
 * Optional.empty for any other state. The headline never reads the state. Each of the three
 * properties builds its own map chain on knot.state, so every slot does its own mapping of each
 * state.
 */
package app.booking

import knot.Knot
import optional.toOptional
import reactive.Observable
import ride.BookingStep
import ride.RideState
import tracking.DefaultServiceType
import tracking.ServiceType
import tracking.ServiceTypePrimaryArrival
import tracking.ServiceTypePrimaryDeparture
import tracking.ServiceTypePrimaryDrive
import tracking.ServiceTypePrimaryLoaded
import tracking.ServiceTypePrimarySearch
import tracking.ServiceTypePrimaryState
import tracking.ServiceTypeSecondaryArrival
import tracking.ServiceTypeSecondaryDeparture
import tracking.ServiceTypeSecondaryDrive
import tracking.ServiceTypeSecondaryLoaded
import tracking.ServiceTypeSecondarySearch
import tracking.ServiceTypeSecondaryState
import tracking.ServiceTypeTertiaryArrival
import tracking.ServiceTypeTertiaryDeparture
import tracking.ServiceTypeTertiaryDrive
import tracking.ServiceTypeTertiaryLoaded
import tracking.ServiceTypeTertiarySearch
import tracking.ServiceTypeTertiaryState
import java.util.Optional

/**
 * Serves the SummaryActions slots from state-driven streams; only the headline is fixed.
 */
internal class MapStateSource(knot: Knot) : SummaryActions {

    /**
     * distinctUntilChanged compares the mapped Optional, not the state, so a step change that
     * keeps the same icon emits nothing. For example, RouteStep followed by TripSearchStep maps to
     * ServiceTypePrimarySearch twice and emits once.
     */
    private val primaryIcons: Observable<Optional<ServiceType>> = knot.state
        .map(PrimaryIconMapper())
        .distinctUntilChanged()

    /**
     * Same pipeline as primaryIcons, but every step maps to a service type here, including
     * ProductItemPayload.
     */
    private val secondaryIcons: Observable<Optional<ServiceType>> = knot.state
        .map(SecondaryIconMapper())
        .distinctUntilChanged()

    /**
     * Same pipeline as primaryIcons, with the tertiary set of service types.
     */
    private val tertiaryIcons: Observable<Optional<ServiceType>> = knot.state
        .map(TertiaryIconMapper())
        .distinctUntilChanged()

    /**
     * A one-item stream holding DefaultServiceType, whatever state the Knot is in.
     */
    override fun observeHeadline(): Observable<Optional<ServiceType>> =
        Observable.just(DefaultServiceType.toOptional())

    /**
     * The subline, body and footer slots map to the primary, secondary and tertiary streams, in
     * that order.
     */
    override fun observeSubline(): Observable<Optional<ServiceType>> = primaryIcons

    override fun observeBody(): Observable<Optional<ServiceType>> = secondaryIcons

    override fun observeFooter(): Observable<Optional<ServiceType>> = tertiaryIcons

    /**
     * Only PaymentSelectionLoaded states reach the step switch. For a ProductItemPayload step,
     * null is handed to toOptional instead of a service type, unlike the secondary mapper.
     */
    private class PrimaryIconMapper : Function1<RideState, Optional<ServiceType>> {
        override fun invoke(state: RideState): Optional<ServiceType> =
            when (state) {
                is RideState.PaymentSelectionLoaded -> when (val step = state.step) {
                    is BookingStep.ProductItemPayload -> null
                    is BookingStep.RouteStep -> ServiceTypePrimarySearch
                    is BookingStep.TripSearchStep -> ServiceTypePrimarySearch
                    is BookingStep.DepartureStep -> ServiceTypePrimaryDeparture
                    is BookingStep.ArrivalStep -> ServiceTypePrimaryArrival
                    is BookingStep.DriveStep -> ServiceTypePrimaryDrive
                    is BookingStep.StepState -> ServiceTypePrimaryState
                    is BookingStep.BookingStepLoaded -> ServiceTypePrimaryLoaded
                }.toOptional()
                else -> Optional.empty()
            }
    }

    /**
     * Differs from the primary and tertiary mappers only in that ProductItemPayload shares the
     * search type with RouteStep and TripSearchStep.
     */
    private class SecondaryIconMapper : Function1<RideState, Optional<ServiceType>> {
        override fun invoke(state: RideState): Optional<ServiceType> =
            when (state) {
                is RideState.PaymentSelectionLoaded -> when (val step = state.step) {
                    is BookingStep.ProductItemPayload -> ServiceTypeSecondarySearch
                    is BookingStep.RouteStep -> ServiceTypeSecondarySearch
                    is BookingStep.TripSearchStep -> ServiceTypeSecondarySearch
                    is BookingStep.DepartureStep -> ServiceTypeSecondaryDeparture
                    is BookingStep.ArrivalStep -> ServiceTypeSecondaryArrival
                    is BookingStep.DriveStep -> ServiceTypeSecondaryDrive
                    is BookingStep.StepState -> ServiceTypeSecondaryState
                    is BookingStep.BookingStepLoaded -> ServiceTypeSecondaryLoaded
                }.toOptional()
                else -> Optional.empty()
            }
    }

    /**
     * Mirrors PrimaryIconMapper step for step, with tertiary types. ProductItemPayload again
     * passes null to toOptional.
     */
    private class TertiaryIconMapper : Function1<RideState, Optional<ServiceType>> {
        override fun invoke(state: RideState): Optional<ServiceType> =
            when (state) {
                is RideState.PaymentSelectionLoaded -> when (val step = state.step) {
                    is BookingStep.ProductItemPayload -> null
                    is BookingStep.RouteStep -> ServiceTypeTertiarySearch
                    is BookingStep.TripSearchStep -> ServiceTypeTertiarySearch
                    is BookingStep.DepartureStep -> ServiceTypeTertiaryDeparture
                    is BookingStep.ArrivalStep -> ServiceTypeTertiaryArrival
                    is BookingStep.DriveStep -> ServiceTypeTertiaryDrive
                    is BookingStep.StepState -> ServiceTypeTertiaryState
                    is BookingStep.BookingStepLoaded -> ServiceTypeTertiaryLoaded
                }.toOptional()
                else -> Optional.empty()
            }
    }
}
