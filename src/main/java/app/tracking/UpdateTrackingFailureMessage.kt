/*
 * Supplies the fixed text logged when the first tracking patch fails for an unknown reason.
 */
package app.tracking

internal object UpdateTrackingFailureMessage : () -> String {
    override fun invoke(): String = "error on updating user profile with tracking"
}
