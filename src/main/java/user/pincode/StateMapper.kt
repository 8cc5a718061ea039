package user.pincode

/** Plurals of the PIN code screen's resend countdown. */
internal object StateMapper {
    const val resendCountdown = R.plurals.pin_resend_countdown
    const val resendCountdownDescription = R.plurals.pin_resend_countdown_description
}
