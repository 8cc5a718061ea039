/*
 * Wraps a ride series identifier string in its own type.
 */
package seriesdetail

public class RideSeriesId(public val rideSeriesId: String)
