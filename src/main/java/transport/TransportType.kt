package transport

/** The public transport a hop rides, as the server names it in a hop's `transport_type`. */
enum class TransportType {
    UNDERGROUND, BUS, TRAM, TRAIN_REGIONAL, TRAIN_SUBURBAN_TRAIN;

    companion object {
        /** The type the server's [name] stands for; null for none or one not listed. */
        @JvmStatic
        fun of(name: String?): TransportType? = entries.firstOrNull { it.name.equals(name, ignoreCase = true) }
    }
}
