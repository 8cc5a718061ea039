package app.tipping

import android.view.View
import android.widget.TextView
import app.di.provision.UserModule
import app.rating.RatingFragment
import app.ridestatus.RideStatusFragment
import com.dormeria.AppTest
import com.dormeria.R
import com.dormeria.StartScreen
import com.dormeria.lib.api.models.ApiRideResponse
import com.dormeria.ui.screens.main.MainActivity
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import passenger.api.ApiResult
import paymentdata.PaymentMethodData

/**
 * A tip of the passenger's own amount, typed into the tipping dialog that the ride status screen
 * shows for a dropped-off ride.
 */
@RunWith(RobolectricTestRunner::class)
class CustomTipTest : AppTest() {

    private fun ride(rideId: String): ApiRideResponse =
        runBlocking { (UserModule.instance().backendService().getRide(rideId) as ApiResult.Success).value }

    private fun waitFor(condition: () -> Boolean) {
        repeat(120) { if (!condition()) StartScreen.idle(250) }
        assertTrue(condition())
    }

    /** The ride, its screen, the tipping dialog it offers and the card the tip is paid with. */
    private class Tipping(val rideId: String, val screen: RideStatusFragment, val dialog: View, val cardId: String)

    /** A ride booked on the map by the user of [phone] (with a card stored first), driven to dropped off, and the tipping dialog it offers, loaded. */
    private fun tippingDialog(phone: String): Tipping {
        val activity = StartScreen.start(phone = phone).get()
        val card = runBlocking { (UserModule.instance().backendService().createPaymentMethod(PaymentMethodData.STRIPE, "card-token") as ApiResult.Success).value }
        // The booking opens the ride it has just booked
        val rideId = StartScreen.bookOnMap(activity)
        val screen = StartScreen.currentScreen(activity) as RideStatusFragment
        StartScreen.server.advanceRide(rideId, "driver_accepted")
        StartScreen.server.advanceRide(rideId, "dropped_off")
        // The ride is asked for every 5 s; dropped off, the screen asks for its rating, and back from it offers its tip
        waitFor { StartScreen.currentScreen(activity) is RatingFragment }
        activity.onBackPressed()
        waitFor { screen.childFragmentManager.findFragmentByTag("TippingDialog")?.view != null }
        val dialog = screen.childFragmentManager.findFragmentByTag("TippingDialog")!!.requireView()
        // The tips show once the ride's tipping has loaded
        waitFor { dialog.findViewById<TextView>(R.id.tipButton1)!!.text.isNotEmpty() && dialog.findViewById<TextView>(R.id.paymentMethod)!!.text.isNotEmpty() }
        return Tipping(rideId, screen, dialog, card.id!!)
    }

    @Test
    fun aTypedTipAboveTheMaximumCannotBeSentAndOneWithinIsPaid() {
        val tipping = tippingDialog("1705550140")
        val dialog = tipping.dialog
        val input = dialog.findViewById<TextView>(R.id.tipAmountInput)!!
        val send = dialog.findViewById<View>(R.id.sendTipButton)!!

        // The product takes tips of 0.50 to 20.00
        input.text = "2500"
        waitFor { dialog.findViewById<TextInputLayout>(R.id.tipAmountLayout)!!.isErrorEnabled }
        assertFalse(send.isEnabled)
        input.text = "75"
        waitFor { send.isEnabled }
        send.performClick()
        waitFor { ride(tipping.rideId).tip != null }
        assertEquals(75, ride(tipping.rideId).tip!!.amount.amount)
        // The tip sent, the ride's screen stays
        assertEquals(tipping.screen, StartScreen.currentScreen(tipping.screen.requireActivity() as MainActivity))
    }

    @Test
    fun aTipTheCardsBankDeclinesIsShownAndNotStored() {
        val tipping = tippingDialog("1705550141")
        StartScreen.server.declinePayments(tipping.cardId)
        tipping.dialog.findViewById<TextView>(R.id.tipAmountInput)!!.text = "75"
        val send = tipping.dialog.findViewById<View>(R.id.sendTipButton)!!
        waitFor { send.isEnabled }
        send.performClick()

        val declined = "Your payment was declined. Please choose another payment method."
        waitFor { StartScreen.visibleTexts(tipping.screen.requireActivity() as MainActivity).contains(declined) }
        assertEquals(null, ride(tipping.rideId).tip)
    }
}
