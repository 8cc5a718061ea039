/*
 * Holds whether a ride series is user-enabled and its sub-text.
 */
package app.booking

import text.ErrorMessage

internal data class RideSeriesContent(
    val userEnabled: Boolean,
    val subText: ErrorMessage,
)
