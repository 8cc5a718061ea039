package ride.passengers

/** The passenger options screen is to go back. */
data object BackEvent

/** The referral prompt was shown and is to be recorded. */
data object ReferralPromptEvent

/** The number of passengers after one was added, for the referral check. */
data class PassengerCount(val count: Int)
