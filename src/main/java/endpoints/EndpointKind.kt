package endpoints

/**
 * Which end of a ride a place, lounge or time belongs to.
 */
enum class EndpointKind { Departure, Arrival }
