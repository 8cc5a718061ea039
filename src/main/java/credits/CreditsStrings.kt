package credits

/**
 * String resources of the credits screen.
 */
object CreditsStrings {
    const val DEFAULT_SERVICE_NAME = R.string.default_service_name
}
