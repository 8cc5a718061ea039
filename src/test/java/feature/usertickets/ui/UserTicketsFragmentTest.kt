/*
 * Robolectric test of renewing a ticket from My tickets. The user, a card and a day ticket paid
 * with it are created directly through the backend service, and then the app is started on the
 * ticket list. Tapping Renew offers the user's payment methods; choosing the first one must add a
 * voucher on the server. After the card is deleted, Renew must lead to the card entry and add
 * nothing, which vouchers() checks on the server.
 */
package feature.usertickets.ui

import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.ExperimentalComposeUiApi
import app.di.provision.UserModule
import com.dormeria.AppTest
import com.dormeria.StartScreen
import com.dormeria.tap
import com.dormeria.lib.api.models.ApiPaymentMethodRequest
import com.dormeria.lib.api.models.ApiPurchaseTicketingProductRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import passenger.api.ApiResult
import paymentdata.PaymentMethodData

@OptIn(ExperimentalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
class UserTicketsFragmentTest : AppTest() {
    /**
     * A getter, so each use asks UserModule for its current instance.
     */
    private val service get() = UserModule.instance().backendService()

    private fun vouchers() = runBlocking { (service.getUserTicketingVouchers(true, 1) as ApiResult.Success).value }

    @Test
    fun aTicketIsRenewedWithTheUsersCardAndWithoutOneTheRenewalLeadsToThePaymentMenu() {
        // A user of their own: the server outlives the test.
        StartScreen.signIn("1705550194")
        // The card is created first so that its id can pay for the ticket below.
        val card = runBlocking { (service.createPaymentMethod(PaymentMethodData.STRIPE, "card-token") as ApiResult.Success).value }
        // This purchase is the user's first voucher.
        runBlocking { service.purchaseProduct("ticket-day", ApiPurchaseTicketingProductRequest(null, emptyList(), emptyList(), ApiPaymentMethodRequest(PaymentMethodData.STRIPE, card.id), null)) }
        val activity = StartScreen.start(signedIn = false).get()
        StartScreen.openEntry(activity, "My tickets")

        activity.tap("Renew", UserTicketsFragment::class.java)
        // The user's payment methods, from the server, to renew with
        StartScreen.idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val methods = ShadowDialog.getLatestDialog() as AlertDialog
        // Position 0 is the first method offered; the user has only the card created above.
        methods.listView.performItemClick(null, 0, 0)
        // Polls the server until the renewal's voucher exists; the assertion then checks there are
        // exactly two.
        StartScreen.idleUntil { vouchers().size >= 2 }
        assertEquals(2, vouchers().size)

        // The next period is renewable in its turn, but the user has no card left.
        runBlocking { service.deletePaymentMethod(card.id!!) }
        // The renewed period offers Renew again, now without a card.
        activity.tap("Renew", UserTicketsFragment::class.java)
        StartScreen.idleUntil { runCatching { StartScreen.currentScreen(activity) is addcard.AddCardFragment }.getOrDefault(false) }
        assertTrue(StartScreen.currentScreen(activity) is addcard.AddCardFragment)
        // Still two: nothing was bought without a payment method.
        assertEquals(2, vouchers().size)
    }
}
