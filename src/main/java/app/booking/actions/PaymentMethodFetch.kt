/*
 * run forwards unchanged to applyPassengerAndOptions, so an implementation only has to provide
 * that method. Small helpers read the constraints' option flag, turn a passenger into its type and
 * options, and copy a voucher list into a new list.
 */
package app.booking.actions

import app.booking.model.Passenger
import booking.BookingConstraints
import com.dormeria.feature.ride.creation.actions.util.PassengerOptions

/** Keeps a booked ride's passenger, with its options and vouchers, for the next booking. */
interface PaymentMethodFetch : SaveDefaultPassengerAction {
    suspend fun applyPassengerAndOptions(passenger: Passenger, bookingConstraints: BookingConstraints?)

    override suspend fun run(passenger: Passenger, bookingConstraints: BookingConstraints?) =
        applyPassengerAndOptions(passenger, bookingConstraints)
}

internal fun BookingConstraints.allowsPassengerOptions(): Boolean = allowsPassengerOptions

internal fun Passenger.toPassengerOptions(): PassengerOptions = PassengerOptions(type, options)

internal fun List<String>.toVoucherList(): List<String> = toList()
