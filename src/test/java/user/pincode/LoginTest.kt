@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package user.pincode

import android.content.DialogInterface
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import java.time.Duration
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import app.account.AccountComponent
import app.di.provision.MainScreenKt
import com.dormeria.R
import com.dormeria.StartScreen
import com.dormeria.StartScreen.Companion.currentScreen
import com.dormeria.StartScreen.Companion.idle
import com.dormeria.StartScreen.Companion.idleUntil
import com.dormeria.lib.api.models.ApiSignUpRequest
import com.dormeria.ui.screens.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import passenger.api.SignedInPassenger
import passenger.server.PassengerApiServer

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /** Closes the activity the test started, as AppTest does. */
    @After
    fun closeActivity() = StartScreen.close()

    /** Types [phone] on the login screen and sends it, as a user does; the PIN screen opens. */
    private fun MainActivity.sendCodeTo(phone: String): PinCodeFragment {
        idleUntil { currentScreen(this) is PhoneNumberFragment }
        val login = currentScreen(this)
        login.requireView().findViewById<EditText>(R.id.phoneNumberEditText)!!.setText(phone)
        login.requireView().findViewById<android.view.View>(R.id.sendCodeButton)!!.performClick()
        idleUntil { currentScreen(this) is PinCodeFragment && server.verificationCode(phone) != null }
        return currentScreen(this) as PinCodeFragment
    }

    @Test
    fun signedOutUserTypesTheNumberAndTheSentCodeAndReachesTheMap() {
        // A user who signed up before, now on a new device.
        runBlocking { SignedInPassenger(server).service.signUp(ApiSignUpRequest("Ada", "Lovelace", "ada@example.org", termsAccepted = true)) }
        val activity = StartScreen.start(signedIn = false).get()
        assertEquals("[screen] PhoneNumberFragment", StartScreen.visibleTexts(activity).last())
        assertNull(AccountComponent.instance.sessionStore.accessToken())

        val pin = activity.sendCodeTo(PHONE)
        pin.binding.pinCodeEditText.setText(server.verificationCode(PHONE)!!)
        idleUntil { StartScreen.visibleTexts(activity).last() == "[screen] RideCreationFragment" }

        assertEquals("[screen] RideCreationFragment", StartScreen.visibleTexts(activity).last())
    }

    @Test
    fun aWrongCodeKeepsTheUserOnThePinScreen() {
        val activity = StartScreen.start(signedIn = false).get()
        val pin = activity.sendCodeTo(OTHER_PHONE)
        val wrong = if (server.verificationCode(OTHER_PHONE) == "1111") "2222" else "1111"
        pin.binding.pinCodeEditText.setText(wrong)
        idleUntil { pin.binding.pinCodeEditText.text.isEmpty() }
        assertEquals(pin, currentScreen(activity))
        assertEquals("", pin.binding.pinCodeEditText.text.toString())
        assertNull(AccountComponent.instance.sessionStore.accessToken())
    }

    @Test
    fun repeatedCodeRequestsAskForACaptchaWhoseAnswerSendsTheCode() {
        val activity = StartScreen.start(signedIn = false).get()
        val pin = activity.sendCodeTo(THIRD_PHONE)
        // A new code may be asked for once the countdown has run out; the server wants a captcha from the third code on.
        repeat(PassengerApiServer.CODES_BEFORE_CAPTCHA) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
            val before = server.verificationCode(THIRD_PHONE)
            pin.binding.resendCode.performClick()
            idleUntil { server.verificationCode(THIRD_PHONE) != before || captchaDialog() != null }
        }
        val code = server.verificationCode(THIRD_PHONE)

        // A wrong answer is refused and another captcha asked; the right one gets the code sent.
        answerCaptcha { answer -> (answer.toInt() + 1).toString() }
        assertEquals(code, server.verificationCode(THIRD_PHONE))
        answerCaptcha { it }
        assertNotEquals(code, server.verificationCode(THIRD_PHONE))

        pin.binding.pinCodeEditText.setText(server.verificationCode(THIRD_PHONE)!!)
        idleUntil { AccountComponent.instance.sessionStore.accessToken() != null }
        assertNotNull(AccountComponent.instance.sessionStore.accessToken())
    }

    /** The captcha dialog shown now, if any. */
    private fun captchaDialog(): AlertDialog? =
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing && it.findViewById<TextView>(R.id.captcha_question) != null }

    /** Reads the captcha dialog's question (a sum), types [answer] of its result and confirms. */
    private fun answerCaptcha(answer: (String) -> String) {
        val dialog = captchaDialog()!!
        val question = dialog.findViewById<TextView>(R.id.captcha_question)!!.text.toString()
        val sum = Regex("(\\d+) \\+ (\\d+)").find(question)!!.groupValues.let { it[1].toInt() + it[2].toInt() }
        dialog.findViewById<EditText>(R.id.captcha_answer)!!.setText(answer(sum.toString()))
        val code = server.verificationCode(THIRD_PHONE)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { server.verificationCode(THIRD_PHONE) != code || captchaDialog().let { it != null && it !== dialog } }
    }

    companion object {
        const val PHONE = "+491701234567"
        const val OTHER_PHONE = "+491701234568"
        const val THIRD_PHONE = "+491701234569"
        /** The class's own server, on the app's base URL before the first test's App is made (it makes its client then). */
        val server = PassengerApiServer()
        /** The base URL the class found, which the next class gets back. */
        private var previousBaseUrl: String? = null

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server.start()
            previousBaseUrl = System.getProperty(MainScreenKt.BASE_URL_PROPERTY)
            System.setProperty(MainScreenKt.BASE_URL_PROPERTY, server.baseUrl)
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.close()
            // A later class that doesn't set the property itself mustn't call the closed server.
            previousBaseUrl?.let { System.setProperty(MainScreenKt.BASE_URL_PROPERTY, it) } ?: System.clearProperty(MainScreenKt.BASE_URL_PROPERTY)
        }
    }
}
