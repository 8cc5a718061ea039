package app.transit

/** The public transport a hop rides, as the server names it in a hop's `transport_type`. */
enum class PublicTransportType {
    BUS, UNDERGROUND, TRAIN_SUBURBAN_TRAIN, TRAM, TRAIN_REGIONAL, TRAIN_LONG_DISTANCE, UNSUPPORTED;

    companion object {
        /** The type the server's [name] stands for; one not listed is [UNSUPPORTED]. */
        fun of(name: String): PublicTransportType = entries.firstOrNull { it.name.equals(name, ignoreCase = true) } ?: UNSUPPORTED
    }
}
