package app.booking

/** The fixed-station picker works on the destination's location search. */
typealias StationPickerViewModel = LocationSearch
