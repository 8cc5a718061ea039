/*
 * Applies booking rules based on a product's station list. A booking lies outside a product only
 * when that product has stations and the origin or destination names a station id that the list
 * does not contain.
 */
package app.ride.booking

import com.dormeria.lib.api.models.ApiLocation
import com.dormeria.lib.api.models.ApiProduct
import com.dormeria.lib.api.models.ApiRideResponse

internal class DefaultBookingPolicy : BookingPolicy {

  override fun hasLocationOutsideProduct(booking: ApiRideResponse, product: ApiProduct) =
    product.hasStations && (
      booking.origin.isLocationOutsideProduct(product) || booking.destination.isLocationOutsideProduct(product)
      )

  private fun ApiLocation.isLocationOutsideProduct(product: ApiProduct) =
    stationId?.let { it !in product.stations.map { station -> station.id } } ?: false

  override fun isStationless(product: ApiProduct) = !product.hasStations
}
