package globalnotifications

import text.ErrorMessage

/** Asks the drawer store to load the user's profile. */
data object RefreshRequest

/** Asks the drawer store to reload the products. */
data object ClearRequest

/** An error the drawer hands on to the screen through its relay. */
interface FailureEvent

/** The drawer couldn't load: a notice the notification source shows. */
data class ShowError(val message: ErrorMessage) : NotificationEvent

/** A notice the drawer shows through its notification source. */
interface NotificationEvent

/** Asks to open the profile page of [rideId]. */
data class OpenRide(val rideId: String)

/** The drawer's output: open the profile page at [rideId]. */
data class RideOutput(val rideId: String)
