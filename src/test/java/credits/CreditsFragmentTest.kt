/*
 * Robolectric tests of the credits screen. The first starts the app, adds a card on the server,
 * opens the credits screen from the payment menu by its row's title, then taps the cheapest
 * package's purchase through Compose semantics and confirms the dialog. It polls the server's
 * summed credits until they change and expects an exact increase. The second builds the view model
 * from its factory and checks that every close click emits a close event.
 */
package credits

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import app.di.provision.UserModule
import app.payment.PaymentMethodRepository
import com.dormeria.AppTest
import com.dormeria.R
import com.dormeria.StartScreen
import com.dormeria.clickable
import com.dormeria.texts
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import passenger.api.ApiResult

@OptIn(ExperimentalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
class CreditsFragmentTest : AppTest() {
    /**
     * Sums the amount of each credit's value from the server; a failed call is not a Success, so
     * the cast fails the test.
     */
    private fun balance() = runBlocking {
        (UserModule.instance().backendService().getServiceCredits() as ApiResult.Success).value.sumOf { it.value.amount }
    }

    @Test
    fun aCreditPackageBoughtFromThePaymentMenuAddsToTheServersBalance() {
        val activity = StartScreen.start().get()
        // A card is added first, so the purchase has a method to offer in its dialog.
        runBlocking { PaymentMethodRepository(UserModule.instance().backendService()).addPaymentMethodByToken("tok_visa_4242") }
        val before = balance()
        StartScreen.openEntry(activity, "Payment")
        StartScreen.idle(1000)
        val title = activity.getString(R.string.payment_menu_service_credits)
        // Finds views whose text contains the title; single() then requires exactly one visible
        // TextView among them.
        val views = ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, title, View.FIND_VIEWS_WITH_TEXT) }
        var row: View = views.single { it is TextView && it.isShown }
        // The text itself is not clickable; its nearest parent with a click listener is the row.
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        StartScreen.idle(1000)
        assertEquals("[screen] CreditsFragment", StartScreen.visibleTexts(activity).last())

        // The cheapest package is chosen: its purchase button opens the choice of the user's methods.
        val root = (StartScreen.currentScreen(activity).requireView() as ComposeView).getChildAt(0) as ViewRootForTest
        var purchase: String? = null
        // Up to 40 tries, 250 ms apart, each laying out the tree before reading it, until a
        // "Purchase for" text appears.
        repeat(40) {
            if (purchase == null) {
                root.measureAndLayoutForTest()
                purchase = root.semanticsOwner.unmergedRootSemanticsNode.texts().firstOrNull { it.startsWith("Purchase for") }
                StartScreen.idle(250)
            }
        }
        // The node's OnClick action is invoked directly rather than through a touch event.
        root.semanticsOwner.unmergedRootSemanticsNode.clickable(purchase!!)!!.config[SemanticsActions.OnClick].action!!.invoke()
        StartScreen.idle(500)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Polls the server until the balance differs from before, for at most 40 tries.
        repeat(40) { if (balance() == before) StartScreen.idle(250) }

        assertEquals(before + 2200, balance())
    }

    @Test
    fun eachDismissOfTheScreenAsksToCloseIt() {
        StartScreen.start().get()
        // The view model is made outside any fragment, and its close events are observed with
        // RxJava's test observer.
        val viewModel = CreditsViewModelFactory().create(CreditsViewModel::class.java)
        val closes = viewModel.closeEvents.test()

        // The first close is taken by something else (an open drawer, say): the user taps again.
        viewModel.handleClick(CreditsClickEvent.Close)
        viewModel.handleClick(CreditsClickEvent.Close)

        // Two clicks give two events: repeated closes are not merged.
        closes.assertValueCount(2)
    }
}
