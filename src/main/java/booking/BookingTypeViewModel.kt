/*
 * Reaches the time selection's view model through the bookingtype alias.
 */
package booking

typealias BookingTypeViewModel = bookingtype.BookingTypeViewModel
