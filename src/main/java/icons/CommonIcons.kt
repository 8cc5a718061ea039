package icons

/**
 * Icons that several screens share.
 */
object CommonIcons {
    const val lastRide = R.drawable.ic_last_ride
}
