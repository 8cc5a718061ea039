/*
 * Gathers the PIN code screen's string resource ids in one object, so callers reach them by name;
 * each constant is simply the matching R.string id.
 */
package user.pincode

/**
 * String resources of the PIN code screen.
 */
object DateStringRes {
    const val pinCodeSentTo = R.string.pin_code_sent_to
    const val supportEmailBody = R.string.pin_support_email_body
    const val supportEmailChooserTitle = R.string.pin_support_email_chooser_title
    const val supportEmailSubject = R.string.pin_support_email_subject
    const val verificationNotReceivedHint = R.string.pin_verification_not_received_hint
    const val verificationNotReceivedTitle = R.string.pin_verification_not_received_title
}
