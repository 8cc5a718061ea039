package app.passenger

import app.dialog.SyvaTia
import booking.BookingConstraints
import com.dormeria.lib.passenger.options.RideType
import com.dormeria.lib.passenger.options.syvatia.SyvaTiaArguments
import app.config.AppConfig
import options.Option
import options.PassengerTypeInfo
import options.isUnset
import options.withValue
import passenger.Passenger
import syvatia.PassengerItem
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
    options = options.map { (slug, value) -> (offeredOptions().firstOrNull { it.key == slug } ?: Option(slug, slug)).withValue(value) },
)

/** The options booked for a ride's passenger as the passenger selection sets them, named as the app offers them. */
fun passengermodel.Passenger.toSelectedOptions(): List<Option> =
    options.map { (offeredOptions().firstOrNull { offered -> offered.key == it.slug } ?: Option(it.slug, it.slug)).withValue(it.value) }

/** The passenger options the app offers (its configured features), for their names. */
private fun offeredOptions(): List<Option> = AppConfig.default.features.filterIsInstance<PassengerItem.Option>().map { it.option }

/**
 * The passengers chosen in the passenger options as the booking keeps them: the type is the
 * booking's slug of the kind, the options set are kept by their keys; a passenger whose kind is
 * unchanged keeps the vouchers the booking held at the same place.
 */
fun List<Passenger>.toBooking(previous: List<BookingPassenger>, constraints: BookingConstraints): List<BookingPassenger> =
    mapIndexed { index, passenger ->
        val slug = constraints.passengerTypes.firstOrNull { it.equals(passenger.type.name, true) }
            ?: constraints.passengerTypes.firstOrNull { it.equals(passenger.type.kind.name, true) }
            ?: passenger.type.name
        val kept = previous.getOrNull(index)?.takeIf { it.type == slug }
        BookingPassenger(
            type = slug,
            options = passenger.options.filterNot { it.isUnset }.associate { it.key to it.value!! },
            firstName = passenger.name?.firstName,
            lastName = passenger.name?.lastName,
            vouchers = kept?.vouchers.orEmpty(),
        )
    }
