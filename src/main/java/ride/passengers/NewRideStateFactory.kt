package ride.passengers

import booking.BookingConstraints
import referral.SetReferralPromptShownAction
import rideactions.ShouldShowReferralPromptAction

/** Builds the passenger options store of a ride being booked, over its constraints and passengers. */
object NewRideStateFactory {
    fun create(constraints: BookingConstraints, passengers: List<Passenger>): CreateRideAction = buildBookingState(constraints, passengers)
}

/**
 * The referral prompt: offered once per run of the app, when a ride is booked for a group of at
 * least [GROUP_SIZE] passengers.
 */
internal object ReferralPrompt : ShouldShowReferralPromptAction, SetReferralPromptShownAction {
    private const val GROUP_SIZE = 3

    @Volatile
    private var shown = false

    override suspend fun shouldShow(passengerCount: Int): Boolean = !shown && passengerCount >= GROUP_SIZE

    override fun setShown() {
        shown = true
    }
}
