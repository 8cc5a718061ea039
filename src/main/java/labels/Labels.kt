package labels

/**
 * String ids of the labels for the hops of an offered solution and their transit modes.
 */
object Labels {
    const val publicTransport = R.string.public_transport_label
    const val nonPublicTransport = R.string.transport_non_public
    const val underground = R.string.transport_underground
    const val bus = R.string.transport_bus
    const val tram = R.string.transport_tram
    const val regionalTrain = R.string.transport_regional_train
    const val suburbanTrain = R.string.transport_suburban_train
}
