/*
 * Holds booking constraints and passengers, and combines them with two referral-prompt actions
 * into a PassengerOptionsViewModel.
 */
package ride.passengers

import booking.BookingConstraints
import passenger.Passenger
import referral.SetReferralPromptShownAction
import rideactions.ShouldShowReferralPromptAction as ShowReferralPromptAction

class BookingStateProvider(
    private val constraints: BookingConstraints,
    private val passengers: List<Passenger>
) {

    /**
     * Each call returns a new view model that shares the same constraints and passenger list.
     */
    fun create(
        showReferralPromptAction: ShowReferralPromptAction,
        setReferralPromptShownAction: SetReferralPromptShownAction
    ): PassengerOptionsViewModel {
        return PassengerOptionsViewModel(
            constraints,
            passengers,
            showReferralPromptAction,
            setReferralPromptShownAction
        )
    }
}
