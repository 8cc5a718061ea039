/*
 * Supplies the fixed text logged when the first tracking patch fails over HTTP.
 */
package app.tracking

internal object UpdateTrackingErrorMessage: () -> String {
    override fun invoke(): String = "error on updating user profile with tracking"
}
