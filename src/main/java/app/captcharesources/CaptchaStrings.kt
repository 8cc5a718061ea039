package app.captcharesources

/**
 * String resources of the captcha dialog.
 */
object CaptchaStrings {
    const val title = R.string.captcha_title
}
