/*
 * Names the booked rides list's Android string resource ids as compile-time constants, each the
 * generated id of its resource and inlined where it is used.
 */
package resources

/**
 * String resources of the booked rides list.
 */
object BookingStrings {
    const val cancel = R.string.booking_cancel
    const val contact = R.string.booking_contact
    const val editTime = R.string.booking_edit_time
    const val invoice = R.string.booking_invoice
    const val modify = R.string.booking_modify
    const val ride = R.string.booking_ride
    const val series = R.string.booking_series
    const val webLink = R.string.booking_web_link
}
