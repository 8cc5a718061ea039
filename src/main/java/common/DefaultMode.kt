package common

/** The ride time display's fixed values. */
object DefaultMode {
    /** Minutes the countdown shows once the vehicle is at the dropoff. */
    const val countdown = 0
}
