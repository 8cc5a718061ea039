package app.notifications

/** Tells the user about a booked ride series. */
typealias RideSeriesNotifier = rideseries.RideSeriesNotifier
