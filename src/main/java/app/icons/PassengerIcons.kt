package app.icons

/**
 * Icons of the passenger options.
 */
object PassengerIcons {
    const val multiple = R.drawable.ic_multiple
}
