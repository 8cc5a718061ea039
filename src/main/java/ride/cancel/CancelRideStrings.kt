package ride.cancel

/**
 * String resources of the cancel ride screen.
 */
object CancelRideStrings {
    const val dialogTitle = R.string.dialog_title
}
