/*
 * Each constant holds one drawable resource id and can be passed wherever an Int drawable id is
 * taken; the constants only name the ids and load nothing.
 */
package J6

/**
 * Drawable ids of the icons for transit modes, notices and buttons.
 */
object Icons {
    const val bikePin = R.drawable.ic_bike_pin
    const val bus = R.drawable.ic_bus
    const val maintenance = R.drawable.ic_maintenance
    const val notice = R.drawable.ic_notice
    const val productSelection = R.drawable.ic_product_selection
    const val publicTransport = R.drawable.ic_public_transport
    const val regionalTrain = R.drawable.ic_regional_train
    const val suburbanTrain = R.drawable.ic_suburban_train
    const val tram = R.drawable.ic_tram
    const val underground = R.drawable.ic_underground
}
