package rideseries

/** Tells the user about the ride series [rideSeriesId], e.g. once it has been booked. */
interface RideSeriesNotifier {
    fun getRideSeries(rideSeriesId: String)
}
