/*
 * Holds a failure with an optional user-facing message, which may be null.
 */
package app.booking

import text.ErrorMessage

internal data class Failure(
    val userMessage: ErrorMessage?
) : NoInstances()
