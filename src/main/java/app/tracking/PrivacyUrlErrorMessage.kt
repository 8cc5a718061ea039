/*
 * Supplies the fixed text logged when loading the privacy policy URL fails.
 */
package app.tracking

internal object PrivacyUrlErrorMessage : () -> String {
    override fun invoke(): String = "error on loading privacy policy url"
}
