package app.icons

/**
 * Icons of the transport modes on the map.
 */
object TransportIcons {
    const val Default = R.drawable.ic_transport_default
    const val OTHER = R.drawable.ic_transport_other
}
