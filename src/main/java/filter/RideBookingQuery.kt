package filter

/** Which of the user's rides a list shows; [apiFilter] is the rides endpoint's filter. */
enum class RideBookingQuery(val apiFilter: String) {
    ACTIVE("current"),
    PAST("past"),
    FAILED_PAYMENTS("failed_payments"),
}
