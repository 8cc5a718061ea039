package ride.creation.bottomsheet

import app.booking.ButtonState
import app.booking.StationMarker
import booking.BookingViewModel
import com.dormeria.R
import geo.GeoPoint
import location.SettingValue
import java.util.Locale

// The location search under the names the lounge tabs and the station picker call.

/** The step's address, or the hint while none is set. */
internal fun BookingViewModel.labelText() = markers

/** The field takes taps while the step isn't finished. */
internal fun BookingViewModel.labelEnabled() = hasLocation

/** The colour of the field for its search state. */
internal fun BookingViewModel.labelColor() = searchState.map {
    when (it) {
        ButtonState.Default -> R.color.lounge_label
        ButtonState.Disabled -> R.color.lounge_label_disabled
        ButtonState.Lounge -> R.color.accent
    }
}

/** The header (confirm) takes taps while the location may be confirmed. */
internal fun BookingViewModel.headerEnabled() = canConfirm

/** Confirms the step's location. */
internal fun BookingViewModel.openPanel() = onConfirmCurrentLocation()

/** Asks to search for the step's location. */
internal fun BookingViewModel.showHelp() = onSearchClicked()

/** The searches to open. */
internal fun BookingViewModel.searchEvents() = searchRequests

/** The location picked on the search screen; the search is done. */
internal fun BookingViewModel.selectStation(location: SettingValue.Location) {
    onLocationSet(location)
    onSearchFinished()
}

internal fun BookingViewModel.stationsObservable() = stations

/** A fixed station picked in the picker. */
internal fun BookingViewModel.selectStation(station: StationMarker) = onLocationSet(SettingValue.Location(station.location))

/** A station's position as the picker lists it. */
internal fun StationMarker.displayName(): String = location.display()

private fun GeoPoint.display() = String.format(Locale.ROOT, "%.5f, %.5f", latitude, longitude)
