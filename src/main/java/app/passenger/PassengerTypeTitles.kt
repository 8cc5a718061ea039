package app.passenger

import app.rideoptions.PassengerTypes

/** The label of a passenger type, in the call form the entry mapper uses. */
internal fun passengerTypeTitleRes(kind: PassengerTypes.Kind): Int = kind.passengerTypeTitleRes
