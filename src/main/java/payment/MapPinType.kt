/*
 * Each constant holds the same Int ID as its R.string entry, so it can go wherever a string
 * resource ID is expected.
 */
package payment

/**
 * String resources of the SEPA mandates screen.
 */
object MapPinType {
    const val sepa_call_dialog_message = R.string.sepa_call_dialog_message
    const val sepa_call_dialog_title = R.string.sepa_call_dialog_title
    const val sepa_email_chooser_title = R.string.sepa_email_chooser_title
    const val sepa_email_subject = R.string.sepa_email_subject
    const val sepa_list_title = R.string.sepa_list_title
}
