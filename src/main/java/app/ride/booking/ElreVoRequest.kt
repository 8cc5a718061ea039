/*
 * Bundles the endpoints, product, endpoint kind and an optional booking time for one ride request.
 */
package app.ride.booking

import com.dormeria.lib.api.models.ApiLocation
import com.dormeria.lib.api.models.ApiProduct
import endpoint.EndpointKind
import java.time.Instant

data class ElreVoRequest(
  val origin: ApiLocation,
  val destination: ApiLocation,
  val product: ApiProduct,
  val bookingTime: Instant?,
  val lounge: EndpointKind,
)
