package rideactions

/** Whether a ride with this many passengers is a moment to ask the user to refer the app. */
fun interface ShouldShowReferralPromptAction {
    suspend fun shouldShow(passengerCount: Int): Boolean

    suspend operator fun invoke(passengerCount: Int): Boolean = shouldShow(passengerCount)
}
