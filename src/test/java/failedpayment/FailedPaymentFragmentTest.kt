/*
 * Robolectric tests of the screen a user reaches from the notice that a ride's payment failed.
 * Each test prepares a fresh user on the shared test server whose dropped-off ride has a failed
 * payment, starts the app and accepts the notice, then works on the FailedPaymentFragment inside
 * FailedPaymentHostFragment. With a card, Pay settles the debt and the host screen goes away.
 * Without a card, Add leads to AddCardFragment and the ride stays owed. The outcome is checked
 * against the server's bootstrap through owedRides, not only on screen.
 */
package failedpayment

import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.di.provision.UserModule
import app.payment.PaymentMethodRepository
import com.dormeria.AppTest
import com.dormeria.R
import com.dormeria.StartScreen
import com.dormeria.ui.screens.main.MainActivity
import databinding.FailedPaymentContentBinding
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import passenger.api.ApiResult

@RunWith(RobolectricTestRunner::class)
class FailedPaymentFragmentTest : AppTest() {
    /**
     * Reads the ids of the rides whose payment failed, straight from the backend's bootstrap; the
     * cast fails the test if the call does not succeed.
     */
    private fun owedRides() = runBlocking {
        (UserModule.instance().backendService().getBootstrap() as ApiResult.Success).value.ridesWithFailedPayments.map { it.id }
    }

    /** Signs up the user of [phone] (their own: the server outlives the test), whose ride's payment fails, and opens the notice's screen. */
    private fun openFailedPayment(phone: String, card: Boolean): Pair<MainActivity, FailedPaymentContentBinding> {
        // The sign-in comes first so that the card, the ride and its failed payment all belong to
        // this user.
        StartScreen.signIn(phone)
        if (card) runBlocking { PaymentMethodRepository(UserModule.instance().backendService()).addPaymentMethodByToken("tok_visa_4242") }
        // The server is brought to its state before the app starts, so the bootstrap the app loads
        // at start-up already reports the owed ride.
        val rideId = StartScreen.createRide()
        StartScreen.server.advanceRide(rideId, "dropped_off")
        StartScreen.server.failPayment(rideId)

        val activity = StartScreen.start(signedIn = false).get()
        // The notice of the failed payment, over the map, once the app's bootstrap has told of it
        fun notice() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.title() == activity.getString(R.string.payment_error_title) }
        // Waits until the notice is shown; the app may show other dialogs first, which are skipped
        // by their title.
        StartScreen.idleUntil { notice() != null }
        notice()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // runCatching keeps the wait going while the current screen is not yet the host, and while
        // the host holds no child fragment or more than one.
        StartScreen.idleUntil { runCatching { (StartScreen.currentScreen(activity) as FailedPaymentHostFragment).childFragmentManager.fragments.single() is FailedPaymentFragment }.getOrDefault(false) }

        val host = StartScreen.currentScreen(activity)
        // The message names the screen actually shown, should it be another.
        assertTrue(host.toString(), host is FailedPaymentHostFragment)
        return activity to (host.childFragmentManager.fragments.single() as FailedPaymentFragment).binding.failedPaymentContent
    }

    /**
     * Settling with the user's card.
     */
    @Test
    fun aFailedRidePaymentOpensTheFailedPaymentScreenWhosePaymentSettlesIt() {
        // Each test uses a phone of its own, because users persist on the server between tests.
        val (activity, content) = openFailedPayment("1705550177", card = true)
        val pay = content.failedPaymentPay
        // The user's card is loaded: Add, shown by the layout until then, gives way to Pay.
        StartScreen.idleUntil { pay.isShown && pay.isEnabled && !content.failedPaymentAdd.isShown }
        // The message shows the notice's text and both button flags, to tell what the screen was
        // showing.
        assertTrue(content.failedPaymentMessage.text.toString() + " " + pay.isShown + pay.isEnabled, pay.isShown && pay.isEnabled && !content.failedPaymentAdd.isShown)
        pay.performClick()
        // Polls the server until it no longer lists any owed ride.
        StartScreen.idleUntil { owedRides().isEmpty() }

        assertEquals(emptyList<String>(), owedRides())
        // Once the debt is settled, the failed-payment host leaves the screen.
        StartScreen.idleUntil { runCatching { StartScreen.currentScreen(activity) !is FailedPaymentHostFragment }.getOrDefault(false) }
        assertTrue(StartScreen.currentScreen(activity) !is FailedPaymentHostFragment)
    }

    /**
     * Reads the title from AppCompat's alertTitle view; a dialog without one gives null, so the
     * notice() search passes over it.
     */
    private fun AlertDialog.title(): String? = findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString()

    /**
     * Without a payment method, Add is offered instead.
     */
    @Test
    fun withoutAPaymentMethodTheScreenLeadsToAddingOne() {
        val (activity, content) = openFailedPayment("1705550178", card = false)
        // No payment method loaded: Pay, shown by the layout until then, gives way to Add.
        StartScreen.idleUntil { !content.failedPaymentPay.isShown && content.failedPaymentAdd.isShown }
        assertTrue(!content.failedPaymentPay.isShown && content.failedPaymentAdd.isShown)
        content.failedPaymentAdd.performClick()
        // Add replaces the screen with the card entry.
        StartScreen.idleUntil { runCatching { StartScreen.currentScreen(activity) is addcard.AddCardFragment }.getOrDefault(false) }

        assertTrue(StartScreen.currentScreen(activity) is addcard.AddCardFragment)
        // Opening the card screen settles nothing: the one failed ride is still owed.
        assertEquals(1, owedRides().size)
    }
}
