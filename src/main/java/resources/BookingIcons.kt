package resources

/**
 * Labels of the actions of a booked ride.
 */
object BookingIcons {
    const val cancel = R.string.booking_cancel
    const val contact = R.string.booking_contact
    const val editTime = R.string.booking_edit_time
    const val invoice = R.string.booking_invoice
    const val map = R.string.booking_map
    const val modify = R.string.booking_modify
}
