package common

/**
 * String resources that several screens share.
 */
object CommonStrings {
    const val common_location = R.string.common_location
    const val errorDetails = R.string.error_details
    const val errorTitle = R.string.error_title
}
