/*
 * Supplies the fixed text logged when the authenticated-user request fails over HTTP.
 */
package app.tracking

internal object SyncTrackingErrorMessage : () -> String {
    override fun invoke(): String = "error on updating user profile with tracking"
}
