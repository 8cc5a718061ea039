package labels

/**
 * Colour ids of the tracks that the map draws for the hops of an offered solution, by transit mode.
 */
object Labels {
    const val publicTransport = R.color.transport_public
    const val nonPublicTransport = R.color.transport_non_public
    const val underground = R.color.transport_underground
    const val bus = R.color.transport_bus
    const val tram = R.color.transport_tram
    const val regionalTrain = R.color.transport_regional_train
    const val suburbanTrain = R.color.transport_suburban_train
}
