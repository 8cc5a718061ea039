package app.res

/**
 * String resources of the places search.
 */
object PlacesStrings {
    const val APP_NAME = R.string.app_name
    const val LOCALIZED_NAME = R.string.localized_name
}
