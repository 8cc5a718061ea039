package ride.cancel

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import apimodel.RideState
import app.di.provision.UserModule
import com.dormeria.AppTest
import com.dormeria.R
import com.dormeria.StartScreen
import kotlinx.coroutines.runBlocking
import models.CancelArgs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import passenger.api.ApiResult
import routes.CancelRoute

@RunWith(RobolectricTestRunner::class)
class CancelRideFragmentTest : AppTest() {
    @Test
    fun aRideCancelledFromTheBookedRidesIsCancelledOnceConfirmed() {
        val activity = StartScreen.start().get()
        val rideId = StartScreen.createRide()
        // As the booked rides list asks to cancel a ride
        val screen = StartScreen.openScreen(activity, CancelRoute(CancelArgs(rideId, CancelArgs.CancelTarget.RIDE)))
        screen.requireView().findViewById<View>(R.id.cancelButton)!!.performClick()
        repeat(40) { if (ShadowDialog.getLatestDialog() == null) StartScreen.idle(250) }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        fun state() = runBlocking { (UserModule.instance().backendService().getRide(rideId) as ApiResult.Success).value.state }
        repeat(40) { if (state() != RideState.CANCELLED) StartScreen.idle(250) }
        assertEquals(RideState.CANCELLED, state())
    }
}
