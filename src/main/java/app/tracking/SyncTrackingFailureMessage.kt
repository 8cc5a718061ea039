/*
 * Supplies the fixed text logged when the authenticated-user request fails for an unknown reason.
 */
package app.tracking

internal object SyncTrackingFailureMessage : () -> String {
    override fun invoke(): String = "error on updating user profile with tracking"
}
