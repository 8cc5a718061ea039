package app.passenger

import androidx.annotation.DrawableRes
import app.rideoptions.Extra
import passenger.Passenger

/** The kind a passenger travels as: the label its row shows, and the row's icon. */
internal class PassengerKind(val label: String) {
    val passengerType: PassengerIcon get() = PassengerIcon
}

/** The icon of a passenger's row: one placeholder for every kind. */
internal object PassengerIcon {
    @DrawableRes
    val passengerTypeTitleRes: Int = R.drawable.ic_booking_passengers
}

internal val Passenger.rideOption: PassengerKind
    get() = PassengerKind(type.name)

/** The options set for the passenger: a count with its number, any other value by its name. */
internal val Passenger.extras: List<Extra>
    get() = options.map { option ->
        when (val value = option.value) {
            is Int -> Extra.Counted(option.name, value)
            else -> Extra.Simple(option.name)
        }
    }
