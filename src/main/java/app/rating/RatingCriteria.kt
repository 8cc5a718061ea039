package app.rating

import rating.RideRatingCriterion

/** What a ride can be rated by; a product names the ones it asks for. */
enum class RatingCriteria {
    DRIVER_RATING,
    VEHICLE_RATING,
    RIDE_RATING,
    SERVICE_RATING,
    PUNCTUALITY_RATING,
    WAITING_TIME_RATING,
    VEHICLE_CLEANLINESS_RATING,
    AUTONOMOUS_HAPPINESS_RATING,
    AUTONOMOUS_FEELING_OF_SECURITY_RATING;

    companion object {
        fun of(criterion: RideRatingCriterion): RatingCriteria = when (criterion) {
            RideRatingCriterion.RIDE -> RIDE_RATING
            RideRatingCriterion.DRIVER -> DRIVER_RATING
            RideRatingCriterion.VEHICLE -> VEHICLE_RATING
            RideRatingCriterion.SERVICE -> SERVICE_RATING
            RideRatingCriterion.PUNCTUALITY -> PUNCTUALITY_RATING
        }
    }
}
