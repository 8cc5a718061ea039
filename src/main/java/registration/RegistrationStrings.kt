/*
 * Collects the registration form's Android string resource ids as compile-time constants, inlined
 * wherever they are read, so callers name each text through one object rather than through R.
 */
package registration

/**
 * String resources of the registration form.
 */
object RegistrationStrings {
    const val emailRequired = R.string.registration_email_required
    const val formError = R.string.registration_form_error
    const val hintFormat = R.string.registration_hint_format
    const val NEWSLETTER = R.string.registration_newsletter
    const val passwordRequired = R.string.registration_password_required
    const val submitting = R.string.registration_submitting
    const val title = R.string.registration_title
}
