package app.passenger

import app.dialog.SyvaTia
import booking.BookingConstraints
import com.dormeria.lib.passenger.options.RideType
import com.dormeria.lib.passenger.options.syvatia.SyvaTiaArguments
import options.PassengerTypeInfo
import passenger.Passenger
import syvatia.ui.ZalnoTroDialog
import app.booking.model.Passenger as BookingPassenger

/** Opens the passenger selection for [selection]: names are asked where the booking allows passenger options. */
internal fun ZalnoTroDialog.Companion.newInstance(selection: SyvaTia, type: RideType) = newInstance(
    SyvaTiaArguments.Passenger(
        SyvaTiaArguments.Config(requiresName = selection.constraints.allowsPassengerOptions),
        (selection as? SyvaTia.Edit)?.passenger,
    ),
    type,
)

/** The booking's passenger as the passenger options list it: its type slug names its kind. */
fun BookingPassenger.toSelected(): Passenger = Passenger(
    name = if (firstName != null && lastName != null) Passenger.Name(firstName, lastName) else null,
    type = PassengerTypeInfo(type, PassengerTypeInfo.PassengerType.entries.firstOrNull { it.name.equals(type, true) }
        ?: PassengerTypeInfo.PassengerType.ADULT),
    customerId = null,
)

/**
 * The passengers chosen in the passenger options as the booking keeps them. The type is the
 * booking's slug of the kind; a passenger whose kind is unchanged keeps the options and vouchers
 * the booking held at the same place.
 */
fun List<Passenger>.toBooking(previous: List<BookingPassenger>, constraints: BookingConstraints): List<BookingPassenger> =
    mapIndexed { index, passenger ->
        val slug = constraints.passengerTypes.firstOrNull { it.equals(passenger.type.name, true) }
            ?: constraints.passengerTypes.firstOrNull { it.equals(passenger.type.kind.name, true) }
            ?: passenger.type.name
        val kept = previous.getOrNull(index)?.takeIf { it.type == slug }
        BookingPassenger(
            type = slug,
            options = kept?.options.orEmpty(),
            firstName = passenger.name?.firstName,
            lastName = passenger.name?.lastName,
            vouchers = kept?.vouchers.orEmpty(),
        )
    }
