/*
 * Turns every state the knot emits into the bottom-sheet content to show, and exposes that as the
 * load stream. Each state goes through selectContent, which picks one of the injected contents by
 * state type and, for loaded states, by the current step. Repeated picks of the same content are
 * dropped, so observers only see switches between sheets.
 */
package app.booking

import app.booking.state.isFixedStation
import app.ride.creation.bottomsheet.EmptyContent
import app.ride.content.RideContent
import ride.RideState
import reactive.Observable

class PreBookingContentRouter(
    knot: Knot,
    private val productSelectionContent: ProductSelection,
    private val timeSelectionContent: PreBookingTime,
    private val prebookingTimeContent: PreBookingTimeSheetContent,
    private val originSelectionBottomSheetContent: SearchLocationContent,
    private val destinationSelectionBottomSheetContent: SearchLocationContent,
    private val fixedStationBottomSheetContent: FixedStationDestinationContent,
    private val optionsBottomSheetContent: OptionsSheet,
    private val offersBottomSheetContent: OffersSheet,
    private val bookingBottomSheetContent: BookingSheet
) : LoadSource {

    /**
     * Consecutive states that map to an equal content emit once. For example, two time-selection
     * states in a row produce a single timeSelectionContent.
     */
    private val contents: Observable<RideContent> =
        knot.state
            .map { selectContent(it) }
            .distinctUntilChanged()

    /**
     * Every caller gets the same derived stream; nothing here caches or replays the last content.
     */
    override fun observeLoad() = contents

    /**
     * Both whens are expressions without else, so the compiler requires a branch for every state
     * and step type; adding a type means adding its sheet here.
     */
    private fun selectContent(state: RideState): RideContent =
        when (state) {
            is OtherChangeEvent ->
                EmptyContent
            is PaymentSelectionLoaded ->
                when (val step = state.step) {
                    is ProductItemPayload ->
                        productSelectionContent

                    is TimeSelectionStep ->
                        timeSelectionContent

                    is TripSearchStep ->
                        prebookingTimeContent

                    is DepartureStep ->
                        originSelectionBottomSheetContent

                    is ArrivalStep ->
                        if (state.isFixedStation()) {
                            // Arrival steps are split by isFixedStation on the whole state, while
                            // departure steps always use the free search sheet.
                            fixedStationBottomSheetContent
                        } else {
                            destinationSelectionBottomSheetContent
                        }

                    is OptionsStep ->
                        optionsBottomSheetContent

                    is StepState ->
                        offersBottomSheetContent

                    is BookingStepLoaded ->
                        bookingBottomSheetContent
                }
        }
}
