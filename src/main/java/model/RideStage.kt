package model

/** How far a ride is, as the Java mappers test it (ride.RideStage). */
interface RideStage {
    /** A vehicle is assigned to the ride. */
    interface Assigned : RideStage
}
