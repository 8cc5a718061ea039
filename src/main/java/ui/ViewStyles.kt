package ui

import android.app.Activity
import android.telephony.PhoneNumberUtils
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import base.MailSender
import java.util.Locale
import text.ErrorMessage

/** The phone number grouped for reading, e.g. "+49 170 1234567"; unchanged when it can't be. */
fun String.format(): String = PhoneNumberUtils.formatNumber(this, Locale.getDefault().country) ?: this

/** Whether the device is a tablet (smallest width of 600 dp or more). */
fun Activity.isTablet(): Boolean = resources.configuration.smallestScreenWidthDp >= 600

fun TextView.setTextStyle(@StyleRes style: Int) = TextViewCompat.setTextAppearance(this, style)

fun TextView.setHeadlineStyle() = setTextStyle(android.R.style.TextAppearance_Material_Headline)

/** Opens the mail app with a message to [address]; [onNoMailApp] runs when none can take it. */
fun Fragment.sendEmail(
    address: ErrorMessage,
    subject: ErrorMessage,
    body: ErrorMessage,
    chooserTitle: ErrorMessage,
    onNoMailApp: () -> Unit,
) = MailSender.send(this, address, subject, body, chooserTitle) { onNoMailApp() }
