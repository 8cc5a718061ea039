package app.transport

import labels.Labels

/** String resources of a hop's transport title in the ride's stop list. */
object TransportTitles {
    const val SHUTTLE = R.string.transport_shuttle
    const val OTHER = R.string.transport_other
    const val BUS = Labels.bus
    const val UNDERGROUND = Labels.underground
    const val SUBURBAN_TRAIN = Labels.suburbanTrain
    const val TRAM = Labels.tram
    const val TRAIN = R.string.transport_train
}
