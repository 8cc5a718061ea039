/*
 * Pairs an API ride response with the instant it is evaluated at.
 */
package app.follow

import com.dormeria.lib.api.models.ApiRideResponse
import java.time.Instant

class RideWithTime(
    val ride: ApiRideResponse,
    val now: Instant
)
