package endpoint

/** Whether a booking time is the time to leave the origin or to reach the destination. */
enum class EndpointKind {
    Departure,
    Arrival,
}
