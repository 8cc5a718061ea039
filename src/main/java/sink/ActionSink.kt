package sink

/** Takes the one-off events a store sends to its screen. */
fun interface ActionSink {
    fun accept(event: registration.RatingCriteria)
}
