package app.booking.model

import booking.BookingConstraints
import com.dormeria.lib.api.models.ApiFareResponse
import com.dormeria.lib.api.models.ApiPaymentMethodResponse
import geo.GeoPoint
import location.SettingValue

/** What was asked for when the ride was created. */
data class RideRequest(
    val bookingTime: BookingTime,
    val origin: SettingValue.Location,
    val destination: SettingValue.Location,
    val options: BookingOptions,
    val bookingConstraints: BookingConstraints,
    val paymentMethod: ApiPaymentMethodResponse?,
    val fare: ApiFareResponse?,
    val route: List<GeoPoint>,
    val rideSeries: RideSeries?,
)

/** A ride the server created; [seriesId] once it belongs to a ride series. */
data class CreatedRide(val rideId: String, val seriesId: String?, val seriesEnabled: Boolean)
