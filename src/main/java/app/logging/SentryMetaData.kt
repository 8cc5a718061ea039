/*
 * Holds the tag values for Sentry. Because packageName is declared in the body, equals, copy and
 * toString ignore it.
 */
package app.logging

data class SentryMetaData(
    val wlAppIdTag: String,
    val versionTag: String,
    val environmentTag: String,
) {
    val packageName: String = "com.example.passenger"
}
