package texts

/**
 * String resources of the SEPA mandates list.
 */
object SepaStrings {
    const val contactUs = R.string.sepa_contact_us
    const val emailBody = R.string.sepa_email_body
    const val loadingFailed = R.string.sepa_loading_failed
}
