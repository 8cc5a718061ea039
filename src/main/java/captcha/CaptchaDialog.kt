package captcha

import android.app.Dialog
import android.content.Context
import app.captcha.Captcha

/**
 * The captcha dialog (app.captcha) as the PIN screen names its listeners: confirming submits the
 * answer, the negative button asks for another captcha and cancelling calls [onCancel].
 */
fun createCaptchaDialog(
    context: Context,
    captcha: Captcha,
    onSubmit: (String) -> Unit,
    onRequestNewCaptcha: () -> Unit,
    onCancel: () -> Unit,
): Dialog = app.captcha.createCaptchaDialog(context, captcha, onSubmit, onRequestNewCaptcha, onCancel)
