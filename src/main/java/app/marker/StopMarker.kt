package app.marker

import text.ErrorMessage

/** Which stop of a ride a marker stands for. */
enum class StopType { PICKUP, ORIGIN, DROPOFF, DESTINATION }

/** A ride stop's marker: its title and address, its icon, the place's name and which stop it is. */
data class StopMarker(
    val title: ErrorMessage,
    val address: ErrorMessage,
    val icon: Int,
    val name: String?,
    val type: StopType,
)
