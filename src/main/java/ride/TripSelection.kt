package ride

import places.TransitPlace

/** The places offered for an end of the ride and the one the user picked, if any. */
data class TripSelection(val places: List<TransitPlace>, val selectedId: String?)
