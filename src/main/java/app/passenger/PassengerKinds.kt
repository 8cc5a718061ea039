package app.passenger

import app.rideoptions.Extra
import app.rideoptions.PassengerTypes
import options.PassengerTypeInfo.PassengerType
import passenger.Passenger

/** The kind a passenger travels as, with the label and type its row shows. */
internal class PassengerKind(val label: String, val passengerType: PassengerTypes.Kind)

internal val Passenger.rideOption: PassengerKind
    get() = PassengerKind(
        type.name,
        when (type.kind) {
            PassengerType.INFANT -> PassengerTypes.Kind.INFANT
            PassengerType.CHILD -> PassengerTypes.Kind.CHILD
            PassengerType.ADULT -> PassengerTypes.Kind.ADULT
            else -> PassengerTypes.Kind.FALLBACK
        },
    )

/** The passenger selection hands back name, kind and customer id, and no extras. */
internal val Passenger.extras: List<Extra> get() = emptyList()
