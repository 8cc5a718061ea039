package app.passenger

/**
 * String resources of the passenger form.
 */
object PassengerStrings {
    const val FIRST_NAME = R.string.first_name
    const val LAST_NAME = R.string.last_name
}
