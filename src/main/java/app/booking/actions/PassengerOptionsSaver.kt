/*
 * Saves a passenger's options and vouchers through the DAO on the injected dispatcher, first
 * dropping the options when booking constraints exist and do not allow them.
 */
package app.booking.actions

import booking.BookingConstraints
import com.dormeria.feature.ride.creation.actions.util.PassengerAndOptionsDao
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import app.booking.model.Passenger

class PassengerOptionsSaver(
    private val passengerAndOptionsDao: PassengerAndOptionsDao,
    private val dispatcher: CoroutineDispatcher
) : PaymentMethodFetch {

    override suspend fun applyPassengerAndOptions(
        passenger: Passenger,
        bookingConstraints: BookingConstraints?
    ): Unit = withContext(dispatcher) {
        // Null constraints count as allowing options; vouchers are kept in every case, and only
        // the options map is ever emptied.
        val updatedPassenger = when {
            bookingConstraints == null -> passenger
            bookingConstraints.allowsPassengerOptions() -> passenger
            else -> passenger.copy(options = emptyMap())
        }

        val options = updatedPassenger.toPassengerOptions()
        val vouchers = updatedPassenger.vouchers.toVoucherList()

        passengerAndOptionsDao.save(options, vouchers)
    }
}
