package resources

/**
 * Labels of the actions of a booked ride, saying what each does.
 */
object BookingIcons {
    const val cancel = R.string.rides_book_again
    const val contact = R.string.rides_return_trip
    const val editTime = R.string.booking_edit_time
    const val invoice = R.string.booking_invoice
    const val map = R.string.booking_map
    const val modify = R.string.booking_modify
}
