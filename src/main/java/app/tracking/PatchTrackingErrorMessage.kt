/*
 * Supplies the fixed text logged when the direct tracking patch fails.
 */
package app.tracking

internal object PatchTrackingErrorMessage: () -> String {
    override fun invoke(): String = "error on updating user profile with tracking"
}
