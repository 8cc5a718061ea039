/*
 * Buys a personal discount from the promotions screen and checks that the server then lists it for
 * the user. A card is stored before the app starts, the offer is tapped, the confirmation dialog
 * is accepted, and the test polls the backend until the purchase shows up.
 */
package app.ui.personaldiscount

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.ExperimentalComposeUiApi
import app.di.provision.UserModule
import app.payment.PaymentMethodRepository
import com.dormeria.AppTest
import com.dormeria.StartScreen
import com.dormeria.screenShowing
import com.dormeria.tap
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import passenger.api.ApiResult

@OptIn(ExperimentalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
class PersonalDiscountsFragmentTest : AppTest() {
    /**
     * Reads the user's discount titles straight from the backend; used both as a polling condition
     * and for the final check.
     */
    private fun discounts() = runBlocking {
        (UserModule.instance().backendService().getPersonalDiscounts() as ApiResult.Success).value.map { it.title }
    }

    @Test
    fun aDiscountOfferedOnThePromotionsScreenIsBoughtWithTheUsersCard() {
        // A user of their own: the server outlives the test.
        StartScreen.signIn("1705550193")
        // The card must exist before the purchase, or nothing could pay for the discount.
        runBlocking { PaymentMethodRepository(UserModule.instance().backendService()).addPaymentMethodByToken("tok_visa_4242") }
        val activity = StartScreen.start(signedIn = false).get()
        StartScreen.openEntry(activity, "Promotions")

        // Waits until the promotions screen shows the offer with its validity text before anything
        // is tapped.
        activity.screenShowing("All rides for 30 days\nValid for 30 days", PersonalDiscountsFragment::class.java)
        activity.tap("Monthly pass", PersonalDiscountsFragment::class.java)
        // The purchase runs only after the confirmation dialog appears and its positive button is
        // clicked.
        StartScreen.idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The purchase completes asynchronously, so the test polls the server until a discount
        // appears.
        StartScreen.idleUntil { discounts().isNotEmpty() }

        assertEquals(listOf("Monthly pass"), discounts())
    }
}
