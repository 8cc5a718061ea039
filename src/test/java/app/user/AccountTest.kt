/*
 * Drives the account screen against the test server: it edits the name and phone number, fills in
 * a missing email, and checks that personal discounts are listed. Each step acts on the UI and
 * then polls with idleUntil until either the server or the screen shows the result, because saves
 * and loads finish asynchronously. The file-level suppression lets the test use members that are
 * not otherwise visible from this package.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.user

import android.widget.EditText
import android.widget.TextView
import app.di.provision.UserModule
import com.dormeria.AppTest
import com.dormeria.R
import com.dormeria.StartScreen
import com.dormeria.StartScreen.Companion.currentScreen
import com.dormeria.StartScreen.Companion.idleUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import passenger.api.ApiResult
import user.account.AccountFragment
import user.account.MissingEmailFragment
import com.dormeria.lib.api.models.ApiRedeemPromoCodeRequest
import com.dormeria.lib.api.models.ApiSignUpRequest
import org.junit.Assert.assertTrue
import user.pincode.PinCodeFragment

@RunWith(RobolectricTestRunner::class)
class AccountTest : AppTest() {
    /**
     * Fetches the current user from the backend on each call, so it can serve as a polling
     * condition.
     */
    private fun user() = runBlocking { (UserModule.instance().backendService().getAuthenticatedUser() as ApiResult.Success).value }

    @Test
    fun accountEntryChangesTheNameAndThePhoneNumber() {
        val activity = StartScreen.start().get()
        StartScreen.openEntry(activity, "Account")
        val account = currentScreen(activity) as AccountFragment
        val view = account.requireView()
        // The form fills only after the profile has loaded, so the test waits for a non-empty
        // first name before reading it.
        idleUntil { view.findViewById<EditText>(R.id.firstNameEditText)!!.text.isNotEmpty() }
        assertEquals("Ada", view.findViewById<EditText>(R.id.firstNameEditText)!!.text.toString())

        view.findViewById<EditText>(R.id.firstNameEditText)!!.setText("Grace")
        view.findViewById<EditText>(R.id.lastNameEditText)!!.setText("Hopper")
        // Saving is asynchronous, so the test polls the server until the new first name is stored.
        view.findViewById<android.view.View>(R.id.saveButton)!!.performClick()
        idleUntil { user().firstName == "Grace" }
        assertEquals(listOf("Grace", "Hopper"), user().let { listOf(it.firstName, it.lastName) })

        // A new number is confirmed with the code sent to it; back on the account, it shows the new number.
        view.findViewById<EditText>(R.id.newPhoneNumberEditText)!!.setText(NEW_PHONE)
        view.findViewById<android.view.View>(R.id.changePhoneNumberButton)!!.performClick()
        // The pin screen and the code the server sent to the new number must both exist before the
        // code can be typed.
        idleUntil { currentScreen(activity) is PinCodeFragment && StartScreen.server.verificationCode(NEW_PHONE) != null }
        val pin = currentScreen(activity) as PinCodeFragment
        // Entering the code is enough to trigger verification; no button is clicked.
        pin.binding.pinCodeEditText.setText(StartScreen.server.verificationCode(NEW_PHONE)!!)
        // Waits until the account screen is back and shows the new number, and only then checks
        // the server.
        idleUntil { (currentScreen(activity) as? AccountFragment)?.view?.findViewById<TextView>(R.id.phoneNumberTextView)?.text?.toString() == NEW_PHONE }
        assertEquals(NEW_PHONE, user().phoneNumber)
        // The screen is fetched again instead of reusing account, because the fragment shown after
        // the pin flow need not be the same instance.
        val back = currentScreen(activity) as AccountFragment
        assertEquals(NEW_PHONE, back.requireView().findViewById<TextView>(R.id.phoneNumberTextView)!!.text.toString())
    }

    @Test
    fun accountWithoutEmailAsksForItAndStoresIt() {
        val activity = StartScreen.start().get()
        // Signing up again with a null email leaves the account without one, and the account
        // screen then offers its missing-email button.
        runBlocking { UserModule.instance().backendService().signUp(ApiSignUpRequest("Ada", "Lovelace", null, termsAccepted = true)) }
        StartScreen.openEntry(activity, "Account")
        // The button is looked up at once, but it only becomes visible after the account has
        // loaded.
        val missingEmail = currentScreen(activity).requireView().findViewById<android.view.View>(R.id.missingEmailButton)!!
        idleUntil { missingEmail.visibility == android.view.View.VISIBLE }
        missingEmail.performClick()
        idleUntil { currentScreen(activity) is MissingEmailFragment }
        val prompt = currentScreen(activity) as MissingEmailFragment
        prompt.requireView().findViewById<EditText>(R.id.missingEmailEditText)!!.setText("ada@example.org")
        val submit = prompt.requireView().findViewById<android.view.View>(R.id.missingEmailSubmitButton)!!
        // Submit becomes enabled only once the typed email is accepted, so the test waits for it
        // before clicking.
        idleUntil { submit.isEnabled }
        submit.performClick()
        // A successful submit returns to the account screen, and after that the server must hold
        // the email.
        idleUntil { currentScreen(activity) is AccountFragment }
        assertEquals("ada@example.org", user().email)
        assertTrue(currentScreen(activity) is AccountFragment)
    }

    @Test
    fun accountListsTheConcessionaryFareWithThePersonalDiscounts() {
        val activity = StartScreen.start().get()
        // Redeeming the WELCOME code gives the user a personal discount before the account screen
        // opens.
        runBlocking { UserModule.instance().backendService().redeemPromoCode(ApiRedeemPromoCodeRequest("WELCOME")) }
        StartScreen.openEntry(activity, "Account")
        val fare = currentScreen(activity).requireView().findViewById<TextView>(R.id.concessionaryFareTextView)!!
        idleUntil { fare.visibility == android.view.View.VISIBLE }
        // The personal discount from the server, then the provider's concessionary ticket from the bootstrap.
        assertEquals(listOf("Concessionary fare", "Welcome discount", "Concessionary day ticket"), fare.text.lines())
    }

    private companion object {
        /**
         * Used both as the number typed in and as the key for the server's verification code and
         * stored number.
         */
        const val NEW_PHONE = "+491705550000"
    }
}
