/*
 * Merges four interfaces into one object, and every member call is forwarded to the matching
 * constructor delegate. If two of these interfaces declared the same member, Kotlin would require
 * an explicit override in this class.
 */
package app.ride.home

import app.booking.CancelRideActions
import app.payment.selection.BookingDelegate
import app.payment.selection.CreditCardState
import app.payment.selection.StationDetailsContract

internal class CompositeBookingDelegate(
    private val bookingDelegate: BookingDelegate,
    private val paymentSelectionDelegate: CreditCardState,
    private val bookingItineraryDelegate: StationDetailsContract,
    private val cancelRideDelegate: CancelRideActions
) : BookingDelegate by bookingDelegate,
    CreditCardState by paymentSelectionDelegate,
    StationDetailsContract by bookingItineraryDelegate,
    CancelRideActions by cancelRideDelegate
