package screens

import payment.PaymentInput
import ride.models.Station

/** The details of [station] (a stop of ride [rideId]); showPTSchedules adds its public transport departures. */
data class StationDetailsScreen(
    val station: Station,
    val title: String,
    val rideId: String,
    val showPTSchedules: Boolean,
) : PaymentInput
