package app.ridestatus

import android.content.DialogInterface
import android.view.MotionEvent
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import app.di.provision.UserModule
import app.markers.MarkerInfo
import app.markers.MarkerType
import com.dormeria.StartScreen
import com.dormeria.clickable
import com.dormeria.lib.api.models.ApiBookingRequest
import com.dormeria.lib.api.models.ApiLocation
import com.dormeria.lib.api.models.ApiPaymentMethodRequest
import com.dormeria.lib.api.models.ApiRideRequest
import com.dormeria.lib.api.models.ApiZalnoTroRequest
import com.dormeria.texts
import com.dormeria.ui.screens.main.MainActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import ixvilin.list.BookedRides
import ixvilin.list.BookedRides.all
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import passenger.api.ApiResult
import paymentdata.PaymentMethodData
import kotlin.math.abs

// The ride status screen as a user sees and taps it: its header, its footer's buttons, its map's markers.

/** A ride from [from] to the harbour for [passenger], booked on the server and paid cash; its id. */
fun bookedRide(from: ApiLocation, passenger: ApiZalnoTroRequest = ApiZalnoTroRequest("adult")): String = runBlocking {
    val service = UserModule.instance().backendService()
    val request = ApiRideRequest("product-city", listOf(passenger), emptyList(), from, ApiLocation(50.93, 6.98, "Harbour"))
    val ride = (service.createRide(request) as ApiResult.Success).value
    service.createBooking(ride.id, ApiBookingRequest(ride.version, null, ApiPaymentMethodRequest(PaymentMethodData.CASH), null))
    ride.id
}

/** My rides, then the row of the ride from [from] to the harbour (the newest come first): its status screen, as the list opens it. */
fun openFromMyRides(activity: MainActivity, from: String): RideStatusFragment {
    BookedRides.openMyRides(activity)
    fun row() = BookedRides.screenRoot(activity).all().firstOrNull { it.texts().firstOrNull() == "$from → Harbour" && SemanticsActions.OnClick in it.config }
    StartScreen.idleUntil(30) { row() != null }
    row()!!.config[SemanticsActions.OnClick].action!!.invoke()
    StartScreen.idleUntil(30) { StartScreen.currentScreen(activity) is RideStatusFragment }
    return StartScreen.currentScreen(activity) as RideStatusFragment
}

/** Waits until the sheet's header reads [text]. */
fun RideStatusFragment.awaitHeader(text: String) {
    StartScreen.idleUntil(30) { view != null && binding.headerTextView.text.toString() == text }
    assertEquals(text, binding.headerTextView.text.toString())
}

/** Taps the footer's composed button reading [text] ("Cancel ride", "Details"), once it shows. */
@OptIn(ExperimentalComposeUiApi::class)
fun RideStatusFragment.tapFooter(text: String) {
    fun button() = (binding.rideStatusFooterView.getChildAt(0) as? ViewRootForTest)
        ?.run { measureAndLayoutForTest(); semanticsOwner.unmergedRootSemanticsNode.clickable(text) }
    StartScreen.idleUntil(30) { button() != null }
    button()!!.config[SemanticsActions.OnClick].action!!.invoke()
}

/** Taps the button reading [text] of the dialog showing; the dialog. */
fun tapDialog(text: String): AlertDialog {
    fun dialog() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }
    fun button() = dialog()?.let { d -> listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE).map(d::getButton).firstOrNull { it.text.toString() == text } }
    StartScreen.idleUntil(30) { button() != null }
    return dialog()!!.also { button()!!.performClick() }
}

/** Taps the screen's map at its marker of [type], once no marker drawn over it is within a finger's reach. */
fun RideStatusFragment.tapMarker(type: MarkerType) {
    var map: GoogleMap? = null
    binding.mapView.getMapAsync { map = it }
    val reach = 24 * resources.displayMetrics.density
    fun marker() = map?.markers?.firstOrNull { (it.tag as? MarkerInfo)?.type == type }
    fun point(marker: Marker) = map!!.projection.toScreenLocation(marker.position)
    fun covered(marker: Marker) = map!!.markers.any {
        it.isVisible && it.zIndex > marker.zIndex && abs(point(it).x - point(marker).x) <= reach && abs(point(it).y - point(marker).y) <= reach
    }
    StartScreen.idleUntil(30) { marker()?.let { !covered(it) } == true }
    assertTrue("no $type marker that a tap reaches", marker()?.let { !covered(it) } == true)
    val point = point(marker()!!)
    listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { action ->
        val event = MotionEvent.obtain(0, 0, action, point.x.toFloat(), point.y.toFloat(), 0)
        binding.mapView.dispatchTouchEvent(event)
        event.recycle()
    }
}
