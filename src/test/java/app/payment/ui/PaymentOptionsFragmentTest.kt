/*
 * Exercises the drawer's payment entry in the running app. One test adds a card on the server and
 * checks that the opened screen lists it. The other opens each menu row in turn and checks which
 * screen comes up. The companion's tapRow finds a row by its visible title and clicks the nearest
 * clickable view around it.
 */
package app.payment.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di.provision.UserModule
import app.payment.PaymentMethodRepository
import com.dormeria.AppTest
import com.dormeria.R
import com.dormeria.StartScreen
import com.dormeria.ui.screens.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PaymentOptionsFragmentTest : AppTest() {
    @Test
    fun drawerPaymentListsTheMethodsTheServerHolds() {
        val activity = StartScreen.start().get()
        // The card is added after start but before the entry is opened, so the screen's load can
        // see it.
        runBlocking { PaymentMethodRepository(UserModule.instance().backendService()).addPaymentMethodByToken("tok_visa_4242") }
        StartScreen.openEntry(activity, "Payment")
        StartScreen.idle(1000)
        // Under Robolectric nothing is drawn: the list lays out the loaded rows when asked to.
        StartScreen.currentScreen(activity).requireView().requireViewById<RecyclerView>(R.id.recyclerView).run { measure(0, 0); layout(0, 0, 1000, 2000) }
        val texts = StartScreen.visibleTexts(activity)
        // The whole text list is the assertion message, so a failure shows what was on screen.
        assertTrue(texts.toString(), "[screen] PaymentOptionsFragment" in texts && texts.any { "•••• 4242" in it })
    }

    @Test
    fun eachRowOfTheDrawersPaymentOpensTheScreenThatServesIt() {
        val activity = StartScreen.start().get()
        val screens = listOf(
            R.string.payment_menu_payment_methods to "SepaListFragment",
            R.string.payment_menu_credits to "CreditsFragment",
            R.string.payment_menu_personal_discounts to "PersonalDiscountsFragment",
            R.string.payment_menu_vouchers to "UserTicketsFragment",
            R.string.payment_menu_invoices to "BookingListFragment",
        )
        // Each row starts from a freshly opened payment entry; the last visible text is expected
        // to be the marker line of the screen the row opened.
        val opened = screens.map { (title, _) ->
            StartScreen.openEntry(activity, "Payment")
            StartScreen.idle(1000)
            tapRow(activity, activity.getString(title))
            StartScreen.idle(1000)
            StartScreen.visibleTexts(activity).last()
        }
        assertEquals(screens.map { "[screen] ${it.second}" }, opened)
    }

    companion object {
        /** Taps the row titled [title] of the payment menu on top, as a user does. */
        fun tapRow(activity: MainActivity, title: String) {
            val views = ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, title, View.FIND_VIEWS_WITH_TEXT) }
            // findViewsWithText also matches titles that merely contain the text, ignoring case,
            // so the exact, shown TextView is required; the last match is taken, and last throws
            // if none exists.
            var row: View = views.last { it is TextView && it.isShown && it.text.toString() == title }
            // Walks up from the label to the nearest ancestor with a click listener; if none is
            // found, the cast fails when the walk leaves the view tree.
            while (!row.hasOnClickListeners()) row = row.parent as View
            row.performClick()
        }
    }
}
