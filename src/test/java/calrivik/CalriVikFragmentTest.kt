/*
 * Tests the ticket shop reached from My tickets against the test server. One test buys a ticket
 * with a stored card and finds it under My tickets; the others use a user of their own without a
 * card, or with two cards, to check the refused purchase, the route to adding a card and the
 * picker of cards. Purchases are checked on the server through the user's vouchers, and screens
 * are recognised by the screen marker that is the last visible text.
 */
package calrivik

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.ExperimentalComposeUiApi
import app.di.provision.UserModule
import app.payment.PaymentMethodRepository
import com.dormeria.AppTest
import com.dormeria.StartScreen
import com.dormeria.screenShowing
import com.dormeria.tap
import com.dormeria.texts
import com.dormeria.ui.screens.main.MainActivity
import feature.usertickets.ui.UserTicketsFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import passenger.api.ApiResult

@OptIn(ExperimentalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
class CalriVikFragmentTest : AppTest() {
    /**
     * Opens My tickets, taps the shop entry and waits until the shop's screen marker is the last
     * visible text; it returns the activity it was given, so calls can be chained.
     */
    private fun openShop(activity: MainActivity): MainActivity {
        StartScreen.openEntry(activity, "My tickets")
        activity.tap("Buy a ticket", UserTicketsFragment::class.java)
        StartScreen.idleUntil { StartScreen.visibleTexts(activity).last() == "[screen] CalriVikFragment" }
        assertEquals("[screen] CalriVikFragment", StartScreen.visibleTexts(activity).last())
        return activity
    }

    /**
     * Reads the user's ticket vouchers from the backend for the checks on what was bought.
     */
    private fun vouchers() = runBlocking { (UserModule.instance().backendService().getUserTicketingVouchers(true, 1) as ApiResult.Success).value }

    @Test
    fun aTicketBoughtInTheShopShowsUnderMyTickets() {
        val activity = StartScreen.start().get()
        // A card is stored first so the purchase has something to pay with.
        runBlocking { PaymentMethodRepository(UserModule.instance().backendService()).addPaymentMethodByToken("tok_visa_4242") }
        openShop(activity)
        activity.tap("Day ticket")
        activity.tap("Buy")

        // Waits until the tickets screen lists the bought ticket, then checks the server holds
        // exactly that one voucher.
        val tickets = activity.screenShowing("Day ticket", UserTicketsFragment::class.java)
        assertEquals(listOf("Day ticket"), vouchers().map { it.product?.name })
        // The message argument prints the screen's texts, so a failure shows what the screen held
        // instead.
        assertTrue(tickets.texts().toString(), "Buy a ticket" in tickets.texts())
    }

    @Test
    fun withoutAPaymentMethodTheShopListsTheProductsAndBuysNothing() {
        // A user of their own: the server outlives the test, and the app's other users may have stored a card.
        StartScreen.signIn("1705550124")
        // A fresh user has no card, so the purchase attempt below has nothing to charge.
        val activity = openShop(StartScreen.start(signedIn = false).get())
        activity.tap("Single ticket")
        activity.tap("Buy")

        activity.screenShowing("Choose a payment method first.")
        // The refusal must leave the server without any voucher for this user.
        assertEquals(emptyList<String>(), vouchers().map { it.id })
    }

    @Test
    fun withoutAPaymentMethodThePaymentRowOpensTheAddCardScreen() {
        StartScreen.signIn("1705550125")
        val activity = openShop(StartScreen.start(signedIn = false).get())
        activity.tap("Single ticket")
        // Without a card the payment row reads "No payment method", and tapping it must lead to
        // the add-card screen.
        activity.tap("No payment method")
        StartScreen.idleUntil { StartScreen.visibleTexts(activity).last() == "[screen] AddCardFragment" }

        assertEquals("[screen] AddCardFragment", StartScreen.visibleTexts(activity).last())
    }

    @Test
    fun withTwoPaymentMethodsThePaymentRowOpensAPickerOfThem() {
        StartScreen.signIn("1705550126")
        val methods = PaymentMethodRepository(UserModule.instance().backendService())
        // Two cards are stored, so the payment row names one of them and has another to offer.
        runBlocking { methods.addPaymentMethodByToken("tok_visa_4242"); methods.addPaymentMethodByToken("tok_mastercard_5555") }
        val activity = openShop(StartScreen.start(signedIn = false).get())
        activity.tap("Single ticket")
        // The row shows the product price together with the last four digits of the visa card.
        activity.tap("€2.90 with •••• 4242")

        // The picker lists the user's cards under a title for choosing one, not one that says there is none.
        StartScreen.idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Payment method", picker.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString())
        // One entry per stored card.
        assertEquals(2, picker.listView.adapter.count)
    }
}
