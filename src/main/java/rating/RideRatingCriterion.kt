package rating

import com.squareup.moshi.Json

/**
 * Criteria a product lets the passenger rate a ride by.
 */
enum class RideRatingCriterion {
    @Json(name = "ride") RIDE,
    @Json(name = "driver") DRIVER,
    @Json(name = "vehicle") VEHICLE,
    @Json(name = "service") SERVICE,
    @Json(name = "punctuality") PUNCTUALITY,
}
