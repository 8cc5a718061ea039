/*
 * Defines one analytics event per rating criterion, each with its own fixed event name and the
 * star count carried along. Since all of them share RatingType, a tracker reads any of them the
 * same way.
 */
package app.tracking

import events.AnalyticsEvent

/** The stars given to one criterion of a ride, tracked with the criterion's own event. */
abstract class RatingType(name: String, val rating: Int) : AnalyticsEvent(name) {
    /**
     * The star count is the event's only parameter, and this list is built anew on each read.
     */
    override val parameters: List<Any?> get() = listOf(rating)
}

class DriverRatingType(rating: Int) : RatingType("rating_driver", rating)
class VehicleRatingType(rating: Int) : RatingType("rating_vehicle", rating)
class RideRatingType(rating: Int) : RatingType("rating_ride", rating)
class ServiceRatingType(rating: Int) : RatingType("rating_service", rating)
class PunctualityRatingType(rating: Int) : RatingType("rating_punctuality", rating)
class WaitingTimeRatingType(rating: Int) : RatingType("rating_waiting_time", rating)
class VehicleCleanlinessRatingType(rating: Int) : RatingType("rating_vehicle_cleanliness", rating)
class AutonomousHappinessRatingType(rating: Int) : RatingType("rating_autonomous_happiness", rating)
class AutonomousSecurityRatingType(rating: Int) : RatingType("rating_autonomous_security", rating)
