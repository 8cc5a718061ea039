package registration

/**
 * Error texts of the registration form.
 */
object ErrorMessages {
    const val MINIMUM_AGE_REQUIRED = R.string.registration_minimum_age_required
    const val TERMS_REQUIRED = R.string.registration_terms_required
}
