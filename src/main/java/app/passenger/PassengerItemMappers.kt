package app.passenger

import passengermodel.Passenger
import passengers.RideItem
import options.isUnset
import text.ErrorMessage

/** The rows of the passenger list of a booked ride; the first passenger can't be removed. */
object PassengerItemMapper {

    /** A row: the passenger's name (else its type), and the options booked for it by their names. */
    data class Row(val title: ErrorMessage, val select: RideItem.Select, val remove: RideItem.Remove?, val options: ErrorMessage = ErrorMessage.EMPTY)

    fun toItems(passengers: List<Passenger>): List<Row> = passengers.mapIndexed { index, passenger ->
        Row(
            ErrorMessage.fromText(passenger.name ?: passenger.type),
            RideItem.Select(index),
            if (index > 0) RideItem.Remove(index) else null,
            passenger.toSelectedOptions().filterNot { it.isUnset }.takeIf { it.isNotEmpty() }
                ?.let { options -> ErrorMessage.fromText(options.joinToString { it.name }) } ?: ErrorMessage.EMPTY,
        )
    }

    /** The rows of the passenger options screen, from the passengers of the ride being booked. */
    fun toPassengerItems(passengers: List<passenger.Passenger>): List<PassengerItem> = passengers.toPassengerItems()
}
