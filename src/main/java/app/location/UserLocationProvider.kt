package app.location

/** The user's position as the follow features ask for it: the position action under their name. */
typealias UserLocationProvider = GetUserLocationAction
