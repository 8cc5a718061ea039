package rides

/** How many rides the product allows the passenger: a limit per day. */
sealed interface RideConfig {
    data class Limited(val limit: Int) : RideConfig
}
